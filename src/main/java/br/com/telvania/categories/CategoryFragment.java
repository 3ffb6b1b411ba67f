/*
 * Shows the department list, building its presenter with a new repository in onCreateView and
 * starting the load there. The presenter drives the screen through the contract methods, which add
 * rows or toggle the error view and loading dialog. The error view's action button and
 * onTryAgainClick both simply repeat the load. Rows are appended to the list, so a reload adds to
 * whatever rows are already present.
 */
package br.com.telvania.categories;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.departments.Categorizable;
import br.com.telvania.api.model.departments.CategoryHeader;
import br.com.telvania.api.model.jsonsettings.CustomDepartmentItem;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.fragment.BaseFragment;
import br.com.telvania.ui.view.HeaderDividerItemView;

public class CategoryFragment extends BaseFragment implements View.OnClickListener, CategoryContract.View {

    private CategoryPresenter categoryPresenter;
    private View viewOps;
    private LinearLayout categoryList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        // The error panel that showErrorResponseCategories reveals and hideLoading hides again.
        viewOps = view.findViewById(R.id.view_ops);
        view.findViewById(R.id.empty_view_action).setOnClickListener(this);
        categoryList = (LinearLayout) view.findViewById(R.id.cagories_list);

        // A new presenter and repository are created each time the view is created, and the load
        // starts immediately.
        categoryPresenter = new CategoryPresenter(this, new CategoriesRepository());
        categoryPresenter.loadCategory();
        return view;
    }

    public void onTryAgainClick() {
        categoryPresenter.loadCategory();
    }

    void showOps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewOps.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        onTryAgainClick();
    }

    @Override
    public void showErrorResponseCategories() {
        baseActivity().hideLoadingDialog();
        showOps();
        GTMEvents.pushOpsPageEvent(getContext(), "Inicio:Departamentos");
    }

    @Override
    public void addCategoryHeader(final CategoryHeader header) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each header becomes a divider row appended at the end of the list on the UI
                // thread.
                categoryList.addView(new HeaderDividerItemView(baseActivity()).build(header));
            }
        });
    }

    @Override
    public void addCategorizable(final Categorizable categorizable, final CustomDepartmentItem customDepartmentItem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each item becomes a CategoryItemView built with its optional custom department
                // settings.
                categoryList.addView(new CategoryItemView(baseActivity()).build(categorizable, customDepartmentItem));
            }
        });
    }

    @Override
    public Context getContext() {
        return baseActivity();
    }

    @Override
    public void hideLoading() {
        // Finishing a load also hides the error panel, so a successful retry clears a previous
        // error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewOps.setVisibility(View.GONE);
                baseActivity().hideLoadingDialog();
            }
        });
    }

    @Override
    public void showLoading() {
        // Unlike the other view methods this one calls the dialog directly instead of posting to
        // the UI thread.
        baseActivity().showLoadingDialog();
    }
}
