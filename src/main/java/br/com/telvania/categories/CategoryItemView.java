/*
 * One expandable row in the department list, showing a category's name and icon with an arrow and
 * a container for its children. The presenter is created in init, which also loads the icon map,
 * and build fills the row and lets the presenter decide between adding children and rotating the
 * arrow. A tap goes back to the presenter, which either expands the row or calls
 * startSearchProductList; both record an analytics event. build must run before any tap, because
 * the label used for analytics comes from the stored category.
 */
package br.com.telvania.categories;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.departments.Categorizable;
import br.com.telvania.api.model.jsonsettings.CustomDepartmentItem;
import br.com.telvania.dynamicHome.DynamicHomeActivity;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.utils.AnimationUtils;
import br.com.telvania.utils.Utils;

public class CategoryItemView extends ExpandableItemView implements View.OnClickListener, CategoryItemViewContract.View {

    private View rlCategoryRoot;
    private TextView tvCategoryName;
    /**
     * Despite its name this is a text view: the icon is set as text, and it is hidden when no icon
     * is found.
     */
    private TextView ivCategory;

    private Categorizable categorizable;
    private CategoryItemPresenter mPresenter;

    public CategoryItemView(Context context) {
        super(context);
        init();
    }

    @Override
    protected String getGtmLabel() {
        return categorizable.getLabel();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_category, this, true);

        tvCategoryName = (TextView) findViewById(R.id.tvCategoryName);
        ivCategory = (TextView) findViewById(R.id.ivCategory);
        // arrowButton and container are inherited fields that the expandable base class uses to
        // show and animate the children.
        arrowButton = (ImageView) findViewById(R.id.category_arrow_button);
        rlCategoryRoot = findViewById(R.id.rlCategoryRoot);
        container = (LinearLayout) findViewById(R.id.category_subitems_container);

        rlCategoryRoot.setOnClickListener(this);

        mPresenter = new CategoryItemPresenter(this);
        // Loads the icon map before build looks up the icon for the category.
        mPresenter.buildIconsCategories();
    }

    public CategoryItemView build(Categorizable categorizable, CustomDepartmentItem customDepartmentItem) {

        this.categorizable = categorizable;
        String icon = mPresenter.getIcon(categorizable);

        // Shows the label with its first letter capitalised, while the icon lookup uses the
        // lowercased label.
        tvCategoryName.setText(Utils.firstUppercaseString(this.categorizable.getLabel()));

        if (!TextUtils.isEmpty(icon)) {
            ivCategory.setText(icon);
        } else {
            ivCategory.setVisibility(GONE);
        }

        // Runs last, after name and icon are set, and either fills the children container or
        // rotates the arrow.
        mPresenter.loadChildren(categorizable, customDepartmentItem);

        return this;
    }

    @Override
    public void expandCollapseMenu() {
        // Records the tap, then flips text colours between blue and black and swaps the arrow
        // drawable before toggling the children.
        GTMEvents.pushEventGA(getContext(), "Departamentos",
                "Tap_Departamentos", categorizable.getLabel(), 1, false);

        int blue = ContextCompat.getColor(getContext(), R.color.color_blue_link);
        int black = ContextCompat.getColor(getContext(), R.color.black);
        Drawable arrow_category_up = ContextCompat.getDrawable(getContext(), R.drawable.arrow_department_select);
        Drawable arrow_category_down = ContextCompat.getDrawable(getContext(), R.drawable.arrow_gray_department);

        Utils.shiftColorTextView(tvCategoryName, blue, black);
        Utils.shiftColorTextView(ivCategory, blue, black);
        AnimationUtils.shiftImageView(arrowButton, arrow_category_up, arrow_category_down);

        expandCollapseChildren();
    }

    @Override
    protected AnimationUtils.AnimationInterceptor getAnimationInteceptor() {
        // No animation interceptor is supplied, leaving the expand animation to the base class
        // defaults.
        return null;
    }

    @Override
    public void startSearchProductList(String title,String categoryId) {
        GTMEvents.pushEventGA(getContext(), "Departamentos",
                "Tap_" + title, title, 1, false);

        // The search screen receives the title, the category id and an origin label built from
        // this row's label.
        Intent search = new Intent(getContext(), SearchActivity.class);
        search.putExtra("title", title);
        search.putExtra("gtmOriginScreen", "Departamentos:" + getGtmLabel());
        search.putExtra("id", categoryId);
        getContext().startActivity(search);
    }

    @Override
    public void startDynamicHomeActivity(String departamentId, String linksUrl, int theme) {
        GTMEvents.pushEventGA(getContext(), "Departamentos",
                "Tap_" + departamentId, departamentId, 1, false);

        Intent departmentHomeIntent = new Intent(getContext(), DynamicHomeActivity.class);
        departmentHomeIntent.putExtra("screenNameExtra", "Departamentos_Beleza");
        departmentHomeIntent.putExtra("categoryExtra", departamentId);
        departmentHomeIntent.putExtra("urlExtra", linksUrl);
        departmentHomeIntent.putExtra("themeDynamicHome", theme);
        getContext().startActivity(departmentHomeIntent);
    }

    @Override
    public void onClick(View view) {
        // subitems is inherited from the base class; the presenter uses it to choose between
        // expanding and searching.
        mPresenter.validateStartActivity(categorizable, subitems);
    }
}
