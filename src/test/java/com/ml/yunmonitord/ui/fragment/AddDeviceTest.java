/*
 * Tests the add-device flow through HomeAcitivty's screens: adding by IP address or domain name,
 * failure and form-check toasts, the dialog for an unknown device batch, and adding a device found
 * by LAN search. Each test rebuilds the app's singletons, waits for the batch list loaded from
 * DeviceBatchServer, starts the activity and opens the add page. fillForm and addAndWaitToast type
 * into the form, tap add and return the first toast text seen, so each step is checked by its
 * message and by the controller, the database or the current fragment.
 */
package com.ml.yunmonitord.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.DeviceListAdapter;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.SystemController;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.sql.DB;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vendorserver.DeviceBatchServer;

import static com.ml.yunmonitord.AppTestSupport.resetSingletons;
import static com.ml.yunmonitord.AppTestSupport.tap;
import static com.ml.yunmonitord.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    private HomeAcitivty activity;

    /**
     * Started once for the class, before any test, because setUp waits for the batch list to be
     * filled.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        DeviceBatchServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Must run before the activity is built, so the controllers and the database are made new
        // for this test's application.
        resetSingletons();
        // The batch map must be non-empty before the form is used.
        waitFor(() -> !SystemController.getInstance().getmDeviceBatchBean().getMap().isEmpty());
        activity = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
        // Runs the main looper once so that work posted while the activity started is done before
        // the tap.
        waitFor(() -> true);
        tap(activity.findViewById(R.id.i8h_device_layout_add));
        waitFor(() -> activity.findViewById(R.id.ip_connection_ip_layout_add) != null);
    }

    private void fillForm(String address, String port, String name, String user, String password) {
        ((EditText) activity.findViewById(R.id.ip_connection_ip_layout_domain_et)).setText(address);
        ((EditText) activity.findViewById(R.id.ip_connection_ip_layout_port_et)).setText(port);
        ((EditText) activity.findViewById(R.id.ip_connection_ip_layout_device_name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.ip_connection_ip_layout_user_name_et)).setText(user);
        ((EditText) activity.findViewById(R.id.ip_connection_ip_layout_password_et)).setText(password);
    }

    private String addAndWaitToast(String address, String port, String name, String user, String password) throws Exception {
        // Clears earlier toasts; otherwise the wait below could be satisfied at once by an older
        // message.
        ShadowToast.reset();
        fillForm(address, port, name, user, password);
        tap(activity.findViewById(R.id.ip_connection_ip_layout_add));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private void waitForDeviceOnline(final String name) throws Exception {
        final DeviceListAdapter adapter = (DeviceListAdapter) ((RecyclerView) activity.findViewById(R.id.i8h_device_layout_rv)).getAdapter();
        // Waits for exactly one listed device with this name and status 1.
        waitFor(() -> adapter.getItemCount() == 1 && name.equals(adapter.getDataList().get(0).deviceName)
                && adapter.getDataList().get(0).getStatus() == 1);
    }

    @Test
    public void addByIpListsTheDeviceOnline() throws Exception {
        // The database row is checked by serial number under user "0", so the serial comes from
        // the device, not from the form.
        assertEquals(activity.getString(R.string.add_device_success), addAndWaitToast("127.0.0.11", "8000", "Door", "admin", "admin123"));
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment);
        waitForDeviceOnline("Door");
        assertTrue(DB.getInstance().queryI8HDeviceInfoExist("0", "I8HC2E1000001"));
    }

    @Test
    public void addByDomainNameResolvesTheName() throws Exception {
        // Switches the form to domain-name mode.
        tap(activity.findViewById(R.id.domain_name_im));
        // An unresolvable name fails, and then "localhost" succeeds in the same form.
        assertEquals(activity.getString(R.string.add_device_fail), addAndWaitToast("no-such-camera.invalid", "8000", "Desk", "admin", "admin123"));
        assertEquals(activity.getString(R.string.add_device_success), addAndWaitToast("localhost", "8000", "Desk", "admin", "admin123"));
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment);
        waitForDeviceOnline("Desk");
        assertTrue(DB.getInstance().queryI8HDeviceInfoExist("0", "I8HC2E1000005"));
    }

    @Test
    public void addFailuresShowTheirMessages() throws Exception {
        // A wrong password gives the operation_failed text with "9" appended.
        assertEquals(activity.getString(R.string.operation_failed) + "9", addAndWaitToast("127.0.0.11", "8000", "Door", "admin", "wrong"));
        // An address with no device behind it gives add_device_fail.
        assertEquals(activity.getString(R.string.add_device_fail), addAndWaitToast("127.0.0.99", "8000", "Door", "admin", "admin123"));
        assertEquals(activity.getString(R.string.device_added), addTwice());
        // After these failures the add page is still shown.
        assertTrue(activity.getCurFragmentById() instanceof AddDeviceIpFragment);
    }

    private String addTwice() throws Exception {
        IPDirectConnectionController.getInstance();
        // Stores this device in the database directly, so the add below targets an address already
        // stored and must report device_added.
        DB.getInstance().insterOrUpdataI8HDeviceInfo("0", "I8HN4E2000002", "127.0.0.12", 8000, "admin", "nvr12345", "Yard", 2);
        return addAndWaitToast("127.0.0.12", "8000", "Yard2", "admin", "nvr12345");
    }

    @Test
    public void formChecksStopBadInput() throws Exception {
        assertEquals(activity.getString(R.string.ip_address_no_empty), addAndWaitToast("", "8000", "Door", "admin", "x"));
        assertEquals(activity.getString(R.string.ip_address_error), addAndWaitToast("300.1.1.1", "8000", "Door", "admin", "x"));
        assertEquals(activity.getString(R.string.port_no_empty), addAndWaitToast("127.0.0.11", "", "Door", "admin", "x"));
        // The name has 17 characters, one more than the limit.
        assertEquals(activity.getString(R.string.device_name_max_16), addAndWaitToast("127.0.0.11", "8000", "A2345678901234567", "admin", "x"));
        assertEquals(activity.getString(R.string.device_name_rule), addAndWaitToast("127.0.0.11", "8000", "Door-1", "admin", "x"));
        assertEquals(activity.getString(R.string.port_data_error), addAndWaitToast("127.0.0.11", "80a", "Door", "admin", "x"));
        tap(activity.findViewById(R.id.domain_name_im));
        assertEquals(activity.getString(R.string.domain_address_no_empty), addAndWaitToast("", "8000", "Door", "admin", "x"));
        // None of the rejected inputs reached the controller's device list.
        assertEquals(0, IPDirectConnectionController.getInstance().getDeviceList().size());
    }

    @Test
    public void deviceOutsideTheBatchListAsksToReloadIt() throws Exception {
        fillForm("127.0.0.14", "8000", "Gate", "admin", "admin123");
        tap(activity.findViewById(R.id.ip_connection_ip_layout_add));
        // The dialog lives in the child fragment manager of the form fragment, not of the
        // activity.
        final Fragment form = ((AddDeviceIpFragment) activity.getCurFragmentById()).getFragment(R.id.add_device_ip_layout_fl);
        waitFor(() -> form.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment") != null);
        SureCancleDialogFragment dialog = (SureCancleDialogFragment) form.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment");
        waitFor(() -> dialog.getView() != null);
        TextView content = dialog.getView().findViewById(R.id.sure_cancle_dialog_layout_content);
        assertTrue(content.getText().toString().contains("ZZ9X"));
        // The cancel button is hidden, so sure is the only way out of the dialog.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.sure_cancle_dialog_layout_cancle).getVisibility());

        // Clears the batch map so that the wait below shows the sure button reloading it.
        SystemController.getInstance().getmDeviceBatchBean().getMap().clear();
        tap(dialog.getView().findViewById(R.id.sure_cancle_dialog_layout_sure));
        waitFor(() -> !SystemController.getInstance().getmDeviceBatchBean().getMap().isEmpty());
        // The device from this attempt was not stored in the database.
        assertNull(DB.getInstance().queryI8HDeviceInfo("0").get("ZZ9X0000004"));
    }

    @Test
    public void lanSearchAddsTheSelectedDevice() throws Exception {
        tap(activity.findViewById(R.id.lan_search));
        waitFor(() -> activity.findViewById(R.id.ip_connection_layout_rv) != null);
        final RecyclerView list = activity.findViewById(R.id.ip_connection_layout_rv);
        // Waits for three adapter items and three laid-out rows, because rows are tapped by child
        // index.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);

        ShadowToast.reset();
        tap(activity.findViewById(R.id.add_device_ip_layout_bind));
        // Binding with nothing selected only shows select_device_bound.
        waitFor(() -> activity.getString(R.string.select_device_bound).equals(ShadowToast.getTextOfLatestToast()));

        // Selects the third result.
        tap(list.getChildAt(2));
        waitFor(() -> true);
        tap(activity.findViewById(R.id.add_device_ip_layout_bind));
        final Fragment search = ((AddDeviceIpFragment) activity.getCurFragmentById()).getFragment(R.id.add_device_ip_layout_search_fl);
        waitFor(() -> search.getChildFragmentManager().findFragmentByTag(I8HInputUserNameFragment.TAG) != null
                && search.getChildFragmentManager().findFragmentByTag(I8HInputUserNameFragment.TAG).getView() != null);
        View dialog = search.getChildFragmentManager().findFragmentByTag(I8HInputUserNameFragment.TAG).getView();

        ShadowToast.reset();
        tap(dialog.findViewById(R.id.sure_cancle_dialog_layout_sure));
        // Confirming with an empty user name shows user_name_no_empty.
        waitFor(() -> activity.getString(R.string.user_name_no_empty).equals(ShadowToast.getTextOfLatestToast()));
        // the dialog stays open for the name
        assertTrue(search.getChildFragmentManager().findFragmentByTag(I8HInputUserNameFragment.TAG).isAdded());
        ((EditText) dialog.findViewById(R.id.sure_cancle_dialog_layout_uname)).setText("admin");
        ((EditText) dialog.findViewById(R.id.sure_cancle_dialog_layout_password)).setText("admin123");
        tap(dialog.findViewById(R.id.sure_cancle_dialog_layout_sure));

        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment);
        // The device is listed under its serial number, and its stored port is 80, taken from the
        // search result.
        waitForDeviceOnline("I8HC2E1000003");
        assertTrue(!activity.isFinishing());
        I8HDeviceInfo info = IPDirectConnectionController.getInstance().getDeviceInfo("I8HC2E1000003");
        assertEquals(80, info.getPort());
    }

    @Test
    public void newSearchClearsTheSelection() throws Exception {
        tap(activity.findViewById(R.id.lan_search));
        waitFor(() -> activity.findViewById(R.id.ip_connection_layout_rv) != null);
        final RecyclerView list = activity.findViewById(R.id.ip_connection_layout_rv);
        waitFor(() -> list.getChildCount() == 3);
        tap(list.getChildAt(0));
        // Starting a new search clears the earlier selection, so binding again shows
        // select_device_bound.
        tap(activity.findViewById(R.id.ip_connection_layout_tv));
        ShadowToast.reset();
        tap(activity.findViewById(R.id.add_device_ip_layout_bind));
        waitFor(() -> activity.getString(R.string.select_device_bound).equals(ShadowToast.getTextOfLatestToast()));
    }
}
