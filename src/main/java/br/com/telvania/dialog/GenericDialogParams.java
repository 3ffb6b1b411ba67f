/*
 * Holds the values that configure a generic dialog: the icon and its animation, the indicator
 * drawable and position, the title, a plain or styled description, the button texts, the positive
 * background, click listeners and a custom animation provider. Each field has a getter and a
 * setter with no checks, so unset ints read 0 and unset objects read null.
 */
package br.com.telvania.dialog;

import android.text.Spanned;
import android.view.animation.Animation;

public class GenericDialogParams {

    /**
     * imageAnimationId names an animation resource; animationImage holds an already loaded
     * Animation as the alternative to it.
     */
    private int imageId;
    private int imageAnimationId;
    private Animation animationImage;
    private int imageIndicatorId;
    /**
     * Follows the 0 for left, 1 for right convention that GenericDialog.fillIndicator reads.
     */
    private int indicatorPosition;
    private String title;
    /**
     * description and descriptionHtml are separate fields, and no setter clears the other one.
     */
    private String description;
    private Spanned descriptionHtml;
    private String positiveText;
    private String negativeText;
    /**
     * Drawable resource for the positive button background; 0 when unset.
     */
    private int positiveDrawableId;
    /**
     * Listeners may stay null, and no default is supplied here.
     */
    private GenericDialog.OnClickListener negativeListener;
    private GenericDialog.OnClickListener positiveListener;
    private GenericDialog.CustomAnimationProvider animationProvider;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getImageAnimationId() {
        return imageAnimationId;
    }

    public void setImageAnimationId(int imageAnimationId) {
        this.imageAnimationId = imageAnimationId;
    }

    public Animation getAnimationImage() {
        return animationImage;
    }

    public void setAnimationImage(Animation animationImage) {
        this.animationImage = animationImage;
    }

    public int getImageIndicatorId() {
        return imageIndicatorId;
    }

    public void setImageIndicatorId(int imageIndicatorId) {
        this.imageIndicatorId = imageIndicatorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This Spanned overload writes descriptionHtml, the same field as setDescriptionHtml, and
     * leaves description untouched.
     */
    public void setDescription(Spanned description) {
        this.descriptionHtml = description;
    }

    public Spanned getDescriptionHtml() {
        return descriptionHtml;
    }

    public void setDescriptionHtml(Spanned descriptionHtml) {
        this.descriptionHtml = descriptionHtml;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public int getIndicatorPosition() {
        return indicatorPosition;
    }

    public void setIndicatorPosition(int indicatorPosition) {
        this.indicatorPosition = indicatorPosition;
    }

    public GenericDialog.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public void setNegativeListener(GenericDialog.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public GenericDialog.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public void setPositiveListener(GenericDialog.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public GenericDialog.CustomAnimationProvider getAnimationProvider() {
        return animationProvider;
    }

    public void setAnimationProvider(GenericDialog.CustomAnimationProvider animationProvider) {
        this.animationProvider = animationProvider;
    }

    public int getPositiveDrawableId() {
        return positiveDrawableId;
    }

    public void setPositiveDrawableId(int positiveDrawableId) {
        this.positiveDrawableId = positiveDrawableId;
    }
}
