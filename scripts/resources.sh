#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (their classes onto the class paths) and
# runs Debian's aapt over the app's resources plus each AAR's, writing R for every package and
# the resource apk that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar-unpacked
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$unpacked"

unpack() { # $1: aar, $2: class output dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qq -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit code 11: a jar with nothing but META-INF
        if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    return 0
}

res_args=()
packages=()
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$unpacked/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$target/test-classes"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# br.com.talbetra.tagview: the bundled tag view reads its resources through its own R
extra=$(IFS=:; echo "${packages[*]}:br.com.talbetra.tagview")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# the app keeps its own hand-written br.com.telvania.Manifest
rm -f "$target/generated-sources/r/br/com/telvania/Manifest.java"
