/*
 * Lists departments for selection and sends every load, search and choice to the host. When
 * created, it asks the host for all departments with an empty query and for whether a supplier is
 * set. The host answers through setDepartments and setHasSupplier. A search first checks the
 * session: with no login or no branch it opens the login screen and finishes the host. The next
 * button continues with no department.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.RecyclerFragment;
import com.obnotec.comaxphone.ui.login.LoginActivity;

import java.util.List;

public class DepartmentFragment extends RecyclerFragment<IDepartmentFragmentHost, Department>
        implements IDepartmentFragment, View.OnClickListener {

    public static DepartmentFragment newInstance() {
        return new DepartmentFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty query asks for the unfiltered list.
        host.getDepartments("");
        // The answer arrives through setHasSupplier and controls whether the next button shows.
        host.checkHasSupplier();
    }

    @Override
    public void onStart() {
        super.onStart();
        host.setToolbarTitle(R.string.title_activity_department);
        host.setOnCancelListener(this);
        host.setOnNextListener(this);
        host.setSearchHint(R.string.department_name);
        // One Search instance handles both typed queries and the keyboard action.
        host.setOnSearchQueryTextListener(searcher);
        host.setOnSearchEditorActionListener(searcher);
    }

    @Override
    protected CommonRecyclerAdapter<Department> getAdapter() {
        return new DepartmentAdapter(getActivity(), this);
    }

    @Override
    public void onItemClicked(Department item, int index) {
        host.onDepartmentSelected(item);
    }

    /**
     * The whole list arrives in one call, so no more pages are loaded.
     */
    @Override
    protected void onLoadMore(int page, int mode, RecyclerView recyclerView) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Next passes null, meaning the user continues without picking a department.
        if (id == R.id.cancel) host.onBackPressed();
        else if (id == R.id.actionBarNext) host.onDepartmentSelected(null);
    }

    @Override
    public void setHasSupplier(boolean hasSupplier) {
        // Skipping the department needs a supplier, so the next button is shown only when one
        // exists.
        host.setOnNextButtonVisibility(hasSupplier ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDepartments(List<Department> departments, boolean hasMoreRows) {
        adapter.setItems(departments);
        // The flag passes straight to the adapter, which decides whether to offer more rows.
        adapter.setHasMoreRows(hasMoreRows);
    }

    /**
     * The field is created with the fragment, so it exists before onStart registers it with the
     * host.
     */
    private final Search searcher = new Search() {
        @Override
        public void onSearchStart(String filter) {
            if (UniRequest.isNotLogged() || UniRequest.isNoBranch()) {
                Toast.makeText(getContext(), R.string.please_relogin, Toast.LENGTH_SHORT).show();
                getActivity().startActivity(LoginActivity.getIntent(getContext()));
                // The host may already be detached when a search fires, so each use is guarded.
                if (host != null) host.finish();
                return;
            }
            if (host != null) host.getDepartments(filter);
        }
    };
}
