/*
 * Lets the user pick a department from a searchable list, working through a host that fetches
 * departments and controls the shared toolbar. When the activity is created, it asks for every
 * department with an empty query and checks whether a supplier was chosen, which decides whether
 * the next button shows. Search is refused, and the user is sent to login, when no session or
 * branch is set. A row tap passes that department to the host, and the next button passes null.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import android.os.Bundle;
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

public class DepartmentFragment extends RecyclerFragment<IDepartmentFragmentHost, Department> implements IDepartmentFragment, View.OnClickListener {

    public static DepartmentFragment newInstance() {
        return new DepartmentFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty query fetches the full list; the results come back through setDepartments.
        host.getDepartments("");
        host.checkHasSupplier();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The toolbar belongs to the host and is shared by each screen on the back stack, so this
        // screen rebinds its title, buttons and search listeners every time it starts again.
        host.setToolbarTitle(R.string.title_activity_department);
        host.setOnCancelListener(this);
        host.setOnNextListener(this);
        host.setSearchHint(R.string.department_name);
        host.setOnSearchQueryTextListener(searcher);
        host.setOnSearchEditorActionListener(searcher);
    }

    @Override
    protected CommonRecyclerAdapter<Department> getAdapter() {
        return new DepartmentAdapter(getActivity(), this);
    }

    private final Search searcher = new Search() {
        @Override
        public void onSearchStart(String query) {
            if (UniRequest.isNotLogged() || UniRequest.isNoBranch()) {
                Toast.makeText(getContext(), R.string.please_relogin, Toast.LENGTH_SHORT).show();
                // The host is finished after login starts, so the user must log in again and go
                // through the flow from the beginning.
                getActivity().startActivity(LoginActivity.getIntent(getContext()));
                if (host != null) {
                    host.finish();
                }
                return;
            }
            if (host != null) {
                host.getDepartments(query);
            }
        }
    };

    @Override
    protected void onLoadMore(int lastItemVisible, int totalItemCount, RecyclerView v) {

    }

    @Override
    public void onItemClicked(Department item, int position) {
        host.onDepartmentSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            host.finish();
        } else if (id == R.id.actionBarNext) {
            // Next moves on with no department chosen.
            host.onDepartmentSelected(null);
        }
    }

    @Override
    public void setHasSupplier(boolean hasSupplier) {
        // GONE hides the next button and also frees its layout space.
        int visibility = hasSupplier ? View.VISIBLE : View.GONE;
        host.setOnNextButtonVisibility(visibility);
    }

    @Override
    public void setDepartments(List<Department> departments, boolean hasMore) {
        adapter.setItems(departments);
        adapter.setHasMoreRows(hasMore);
    }
}
