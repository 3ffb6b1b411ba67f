/*
 * One row in the submenu tree. init inflates the layout and creates the presenter, and build fills
 * the row from a SubMenuItem. A tap either toggles the nested rows built by ExpandableItemView or
 * starts a product search, which posts tracking events and opens SearchActivity. build must run
 * before any click or tracking call, because it sets subMenuItem and gtmParent.
 */
package br.com.telvania.categories;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.departments.SubMenuItem;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.AnimationUtils;
import br.com.telvania.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubMenuItemView extends ExpandableItemView implements View.OnClickListener, SubMenuItemViewContract.View {

    public static final String REGEX_MORE_OPTION = "([m|M]ais)|(\\+)|([v|V]er)";
    private TextView subMenuName;
    private SubMenuItem subMenuItem;
    private SubMenuItemPresenter presenter;
    private BaseActivity activity;
    private String gtmParent;

    public SubMenuItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The cast means this view only works when created with a BaseActivity context.
        activity = (BaseActivity) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.view_submenu, this, true);
        subMenuName = (TextView) findViewById(R.id.submenu_name);
        arrowButton = (ImageView) findViewById(R.id.arrow_button);
        container = (LinearLayout) findViewById(R.id.category_subitems_container);
        // Created last, after the views it may drive have been found.
        presenter = new SubMenuItemPresenter(this);
    }

    /**
     * Returns this so a parent can add the row directly to its container.
     */
    public SubMenuItemView build(String gtmParent, SubMenuItem data, boolean lastPositionItem) {
        this.gtmParent = gtmParent;
        subMenuItem = data;
        subMenuName.setText(subMenuItem.getLabel());
        Pattern p = Pattern.compile(REGEX_MORE_OPTION);
        Matcher m = p.matcher(subMenuName.getText());
        // A trailing "more" style entry gets its own highlight colour
        if (lastPositionItem && m.lookingAt()) {
            int colorSelect = getResources().getColor(R.color.color_option_more_category);
            int color = getResources().getColor(R.color.color_gray_666666);
            Utils.shiftColorTextView(subMenuName, colorSelect, color);
        }
        setOnClickListener(this);
        // The item is handed to the inherited presenter method loadChildren.
        presenter.loadChildren(data);
        return this;
    }

    @Override
    public void expandCollapseMenu() {
        expandCollapseChildren();
    }

    /**
     * Runs after every toggle. The name text uses the blue link and gray colours and the arrow
     * uses its selected and normal drawables, with the switching done by the Utils and
     * AnimationUtils helpers.
     */
    private void shiftColorAndArrow() {
        int colorSelect = getResources().getColor(R.color.color_blue_link);
        int color = getResources().getColor(R.color.color_gray_666666);
        Drawable arrowSelect = getResources().getDrawable(R.drawable.arrow_department_select);
        Drawable arrow = getResources().getDrawable(R.drawable.arrow_gray_white_department);
        Utils.shiftColorTextView(subMenuName, colorSelect, color);
        AnimationUtils.shiftImageView(arrowButton, arrowSelect, arrow);
    }

    protected String getGtmLabel() {
        // Chains the parent path with this label. For example, parent "Esportes" and label
        // "Corrida" give "Esportes:Corrida", which this row's own children receive as their
        // gtmParent.
        return gtmParent + ":" + subMenuItem.getLabel();
    }

    @Override
    public void startSearchProductList(String label, String link) {
        ((BaseActivity) getContext()).postEvent(new TrackingSubmenuClickEvent(label));
        // With gtmParent "Esportes" and label "Corrida", the action is "Tap_Esportes" and the
        // extra below becomes "Departamentos:Esportes:Corrida".
        GTMEvents.pushEventGA(getContext(), "Departamentos", "Tap_" + gtmParent, subMenuItem.getLabel(), 1, false);
        Intent i = new Intent(getContext(), SearchActivity.class);
        i.putExtra("title", label);
        i.putExtra("gtmOriginScreen", "Departamentos:" + getGtmLabel());
        // The link is passed as the "id" extra, and the label as "title".
        i.putExtra("id", link);
        getContext().startActivity(i);
    }

    /**
     * Non-static inner class, so each event holds a reference to the row that created it.
     */
    public class TrackingSubmenuClickEvent {
        String submenuLabel;

        public TrackingSubmenuClickEvent(String submenuLabel) {
            this.submenuLabel = submenuLabel;
        }

        public String getSubmenuLabel() {
            return submenuLabel;
        }

        public void setSubmenuLabel(String submenuLabel) {
            this.submenuLabel = submenuLabel;
        }
    }

    @Override
    protected void expandCollapseChildren() {
        // The base toggle runs first, then the styling, so colour and arrow flip once per open or
        // close.
        super.expandCollapseChildren();
        shiftColorAndArrow();
    }

    @Override
    public void onClick(View v) {
        // A null or empty subitems list counts as a leaf, so the tap goes to search instead of
        // toggling.
        if (subitems != null && !subitems.isEmpty()) {
            expandCollapseMenu();
        } else {
            presenter.validateStartSearch(subMenuItem);
        }
    }
}
