/*
 * Turns a SnapshotResponse into calls on a SummaryView. The rating box and tag groups appear only
 * when the snapshot has a histogram and a positive review count; the helpful positive and negative
 * reviews are shown independently of that. Tags are grouped under four localized labels read from
 * resources, with each group holding at most four entries. Groups are added in label order, and
 * empty ones are skipped.
 */
package br.com.telvania.reviewDetails;

import br.com.telvania.R;
import br.com.telvania.api.model.product.RollupTags;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewDetailsSummaryPresenter {

    private ReviewDetailsContract.SummaryView view;

    /**
     * Holds the grouping from the last bind; labels with no matching tag have no entry.
     */
    private Map<String, List<RollupTags>> tagsMap;

    public ReviewDetailsSummaryPresenter(ReviewDetailsContract.SummaryView view) {
        this.view = view;
    }

    public void bindSnapshotResponse(SnapshotResponse data) {

        // A null snapshot leaves every section as the layout defines it.
        if (data != null) {

            int totalReviews = data.getNumReviews();
            Map<Integer, Integer> ratingHistogram = data.getRatingHistogram();
            if (ratingHistogram != null && totalReviews > 0) {
                view.showRatingBox(ratingHistogram, totalReviews);

                //gerando tags
                List<RollupTags> mRollupTags = data.getRollupTags();
                if (mRollupTags != null) {
                    List<String> tagList = getTagList();
                    setTagsMap(getTagsByKey(tagList, mRollupTags));

                    for (String key : tagList) {
                        // A label with no entry yields null from the map, hence the null check.
                        if (getTagsMap().get(key) != null && getTagsMap().get(key).size() > 0) {
                            view.addTags(key, getTagsMap().get(key));
                        }
                    }
                }
            }

            if(data.getFaceOff() != null){
                if(data.getFaceOff().getPositiveReview() != null){
                    view.showReviewPositive(data.getFaceOff().getPositiveReview());
                }

                if(data.getFaceOff().getNegativeReview() != null){
                    view.showReviewNegative(data.getFaceOff().getNegativeReview());
                }
            }
        }
    }

    private HashMap<String, List<RollupTags>> getTagsByKey(List<String> keyList, List<RollupTags> mRollupTags) {

        final int TAG_MAX_SHOW = 4;

        HashMap<String, List<RollupTags>> tagMap = new HashMap<>();

        for (RollupTags rollup : mRollupTags) {

            if (rollup != null && !Utils.isNullOrEmpty(rollup.getTag()) && !Utils.isNullOrEmpty(rollup.getValue())) {
                // Keys compare after normalize, trim and lower case, so a tag differing only in
                // case or surrounding spaces still matches. The break files each rollup under its
                // first matching label only.
                for (String key : keyList)
                    if (Utils.normalize(rollup.getTag()).trim().toLowerCase().equals(
                            Utils.normalize(key ).trim().toLowerCase()
                    )) {
                        List<RollupTags> list = tagMap.get(key);
                        if (list == null) {
                            list = new ArrayList<>();
                            tagMap.put(key, list);
                        }

                        // With six rollups matching one label, the first four in input order are
                        // kept and the other two are dropped.
                        if (list.size() < TAG_MAX_SHOW)
                            list.add(rollup);
                        break;
                    }
            }
        }
        return tagMap;
    }

    public List<String> getTagList() {
        List<String> mTagList = new ArrayList<>();
        // The order of this list is the display order of the tag groups.
        mTagList.add(view.getContext().getString(R.string.text_pros_review_tag));
        mTagList.add(view.getContext().getString(R.string.text_against_review_tag));
        mTagList.add(view.getContext().getString(R.string.text_applications_review_tag));
        mTagList.add(view.getContext().getString(R.string.text_profile_review_tag));
        return mTagList;
    }

    public void setTagsMap(Map<String, List<RollupTags>> tagsMap) {
        this.tagsMap = tagsMap;
    }

    public Map<String, List<RollupTags>> getTagsMap() {
        return tagsMap;
    }
}
