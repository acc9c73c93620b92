/*
 * Shows a settings screen that lists every permission from PrivacyManager's privacy bean with its
 * current grant state. onViewCreated builds the rows with every state off. onResume then reads the
 * real grant status from the system and pushes the rows to PermissionShowAdapter, so the states
 * refresh each time the screen comes back. Tapping a row's check changes nothing here: it hands
 * the permission to the close listener or the open listener from PrivacyManager's callbacks,
 * chosen by the row's current state.
 */
package com.lanvitor.android.scs.sdk.privacykit;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.scs.sdk.privacykit.bean.PermissionBean;
import com.lanvitor.android.scs.sdk.privacykit.bean.PermissionShowBean;

import java.util.ArrayList;
import java.util.List;

public class PrivacyConfigFragment extends Fragment {

    private RecyclerView recyclerView;
    private PermissionShowAdapter adapter;
    private List<PermissionShowBean> permissions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scs_privacy_config, container,
                false);
        // Kept in a field for onViewCreated, which runs after this method returns.
        recyclerView = view.findViewById(R.id.rv_list);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PermissionShowAdapter(getContext(), PrivacyManager.getInstance().getTheme());
        // The lambda reads the permissions field when a tap happens, not when it is created, so
        // assigning the list further down is in time.
        adapter.setListener(position -> {
            // Ignores a position that is beyond the current list.
            if (position >= permissions.size()) {
                return;
            }
            // A granted permission is sent to the close listener and a missing one to the open
            // listener. If callbacks or the matching listener is null, the tap does nothing.
            if (permissions.get(position).isOpen) {
                if (PrivacyManager.getInstance().getCallbacks() == null) {
                    return;
                }
                if (PrivacyManager.getInstance().getCallbacks().getPermissionCloseListener() == null) {
                    return;
                }
                PrivacyManager.getInstance().getCallbacks().getPermissionCloseListener()
                        .onClose(permissions.get(position).permissionBean);
            } else {
                if (PrivacyManager.getInstance().getCallbacks() == null) {
                    return;
                }
                if (PrivacyManager.getInstance().getCallbacks().getPermissionOpenListener() == null) {
                    return;
                }
                PrivacyManager.getInstance().getCallbacks().getPermissionOpenListener()
                        .onOpen(permissions.get(position).permissionBean);
            }
        });
        recyclerView.setAdapter(adapter);
        // Created before the early returns, so after onViewCreated onResume always finds a list,
        // possibly empty, never null.
        permissions = new ArrayList<>();
        // With no privacy bean or no permission list, the screen stays empty.
        if (PrivacyManager.getInstance().getPrivacyBean() == null) {
            return;
        }
        List<PermissionBean> permissionBeans =
                PrivacyManager.getInstance().getPrivacyBean().getPermissionBeanList();
        if (permissionBeans == null) {
            return;
        }
        for (PermissionBean permissionBean : permissionBeans) {
            // Every row starts off; onResume fills in the real state.
            PermissionShowBean permissionShowBean = new PermissionShowBean(permissionBean, false);
            permissions.add(permissionShowBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null only when onResume runs before onViewCreated has set the list.
        if (permissions == null) {
            return;
        }
        for (PermissionShowBean permissionShowBean : permissions) {
            if (permissionShowBean.permissionBean != null) {
                // Example: if the system reports the permission as granted, isOpen becomes true
                // and the row's check shows as selected.
                permissionShowBean.isOpen =
                        ActivityCompat.checkSelfPermission(getContext(),
                                permissionShowBean.permissionBean.getPermissionSysEnum()) == PackageManager.PERMISSION_GRANTED;
            }
        }
        // setItems copies the rows, so calling it on every resume is what makes the adapter see
        // the updated flags.
        adapter.setItems(permissions);
    }
}
