/*
 * Exercises the car screens: adding a car with a brand picked from a list, editing a seeded car,
 * deleting one by long press, the letter bar of the brand list and the add screen's validation
 * messages. Screens are chained by hand: a click records a started intent, start or next builds
 * the following activity from it, and ActivityController pause, stop, restart and resume stand for
 * leaving a screen and coming back, which makes it reload. The picked brand is kept in the shared
 * PinPai instance, which @Before clears. Cars.of(backend) holds the car JSON that seed writes
 * directly and the screens read and write.
 */
package com.example.administrator.jtxcapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.jtxcapp.Activity.Activity_MotifyCar;
import com.example.administrator.jtxcapp.Activity.Activity_MyCar;
import com.example.administrator.jtxcapp.Activity.Activity_addCar;
import com.example.administrator.jtxcapp.Activity.Activity_carPinpai;
import com.example.administrator.jtxcapp.Beans.MyCar;
import com.example.administrator.jtxcapp.Beans.PinPai;
import com.example.administrator.jtxcapp.view.SideBar;
import com.example.administrator.jtxcapp.view.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import standin.Backend;
import standin.Cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarsTest extends AppCase {

    @Before
    public void noBrandPicked() {
        // PinPai.getInstance() is shared across tests, so a brand picked in one test would
        // otherwise show in the next.
        PinPai.getInstance().setPinpaiName(null);
    }

    @Test
    public void addedCarShowsInMyCars() throws Exception {
        Backend.User u = loggedIn("13800000011");
        ActivityController<Activity_MyCar> mine = Robolectric.buildActivity(Activity_MyCar.class).setup();
        settle();
        click(mine.get(), R.id.ac_mycar_addcar);
        // My Cars is moved to the background while the add screen is in front, so restart() later
        // runs its return path.
        mine.pause().stop();
        ActivityController<Activity_addCar> add = start(mine.get(), Activity_addCar.class);

        click(add.get(), R.id.tv_addcar_carpingpai); // the brand shown takes the row's taps
        Activity_carPinpai picker = next(add.get(), Activity_carPinpai.class);
        ListView brands = picker.findViewById(R.id.lv_carpinpai);
        // Picking a row finishes the picker; add.pause().resume() then runs the add screen's
        // resume, where the pick shows.
        brands.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        add.pause().resume();

        // Lower-case input checks the upper-casing on save: a12B45 is stored as 京A12B45 with the
        // default province, the VIN as LSVAB1234C5678901 and Model Y as MODEL Y.
        fill(add.get(), "a12B45", "LSVab1234c5678901", "EA211X99", "Model Y");
        // Month 2 is March, counted from 0, so the stored date reads 2015-3-7.
        pickDate(add.get(), 2015, 2, 7);
        click(add.get(), R.id.ac_addcar_confirm);
        waitFor(add.get()::isFinishing);

        mine.restart().resume();
        ListView list = mine.get().findViewById(R.id.ac_myCar_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Counted again after settle(), so a later reload that added the car a second time would
        // fail the check.
        settle();
        assertEquals(1, list.getAdapter().getCount());
        MyCar car = (MyCar) list.getAdapter().getItem(0);
        assertEquals("京A12B45", car.getCarMember());
        assertEquals(((SortModel) brands.getAdapter().getItem(0)).getName(), car.getCarBrand());
        assertEquals("LSVAB1234C5678901", car.getCarFrameMember());
        assertEquals("MODEL Y", car.getCarType());
        assertEquals("2015-3-7", car.getRegdate());
        // The saved car belongs to the logged-in user.
        assertEquals(u.uid, Cars.of(backend).get(0).getString("uid"));
    }

    @Test
    public void editedCarShowsInTheList() throws Exception {
        Backend.User u = loggedIn("13800000012");
        seed(u, "苏E88888");
        // Eight characters, one more than 苏E88888, to check that the edit screen still splits off
        // only the first character as the province.
        seed(u, "沪AD12345"); // a new-energy plate: eight characters
        Activity_MyCar mine = Robolectric.buildActivity(Activity_MyCar.class).setup().get();
        ListView list = mine.findViewById(R.id.ac_myCar_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        // Clicking row 0 starts the edit screen, which gets the plate split into the spinner value
        // 苏 and E88888.
        Activity_MotifyCar edit = start(mine, Activity_MotifyCar.class).get();
        assertEquals("苏", ((android.widget.Spinner) edit.findViewById(R.id.ac_addcar_spinner)).getSelectedItem());
        assertEquals("E88888", text(edit, R.id.ac_addcar_carMember));

        click(edit, R.id.tv_addcar_carpingpai);
        // The brand picker is opened from the edit screen and left without a pick, so the edited
        // car keeps its seeded brand.
        next(edit, Activity_carPinpai.class);
        type(edit, R.id.ac_addcar_carMember, "E66666");
        type(edit, R.id.ac_addcar_frameMember, "LSVAB1234C5678902");
        type(edit, R.id.et_addcar_type, "卡罗拉");
        click(edit, R.id.ac_addcar_confirm);
        waitFor(edit::isFinishing);

        // start reads edit's next started intent, so on save the edit screen must have started
        // Activity_MyCar.
        Activity_MyCar again = start(edit, Activity_MyCar.class).get();
        ListView after = again.findViewById(R.id.ac_myCar_listview);
        waitFor(() -> after.getAdapter() != null && after.getAdapter().getCount() == 2);
        MyCar car = (MyCar) after.getAdapter().getItem(0);
        assertEquals("苏E66666", car.getCarMember());
        assertEquals("LSVAB1234C5678902", car.getCarFrameMember());
        assertEquals("卡罗拉", car.getCarType());

        after.performItemClick(null, 1, 1);
        Activity_MotifyCar green = start(again, Activity_MotifyCar.class).get();
        assertEquals("沪", ((android.widget.Spinner) green.findViewById(R.id.ac_addcar_spinner)).getSelectedItem());
        // 沪AD12345 splits into 沪 and the seven characters AD12345.
        assertEquals("AD12345", text(green, R.id.ac_addcar_carMember));
    }

    @Test
    public void longPressDeletesTheCar() throws Exception {
        Backend.User u = loggedIn("13800000013");
        seed(u, "京B11111");
        Activity_MyCar mine = Robolectric.buildActivity(Activity_MyCar.class).setup().get();
        ListView list = mine.findViewById(R.id.ac_myCar_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The long-click listener is called directly with a null view; only the position is used.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(Cars.of(backend).isEmpty());
    }

    @Test
    public void letterBarJumpsAndPickedBrandShows() throws Exception {
        loggedIn("13800000014");
        ActivityController<Activity_addCar> add = Robolectric.buildActivity(Activity_addCar.class).setup();
        click(add.get(), R.id.rl_addcar_carpingpai);
        Activity_carPinpai picker = start(add.get(), Activity_carPinpai.class).get();
        ListView brands = picker.findViewById(R.id.lv_carpinpai);
        SideBar bar = picker.findViewById(R.id.sidrbar);
        // Settled so the side bar has been laid out and getHeight() is not 0.
        settle();

        // touch the bar at the letter Q
        float y = bar.getHeight() * (16 + 0.5f) / SideBar.letters.length;
        long now = SystemClock.uptimeMillis();
        // x = 5 lies inside the bar; downTime and eventTime are both now, and the meta state is 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        settle();
        int q = brands.getFirstVisiblePosition();
        SortModel first = (SortModel) brands.getAdapter().getItem(q);
        assertEquals("Q", first.getSortLetters());
        // The brand just before the first Q sorts under O, so no brand in the list sorts under P.
        assertEquals("O", ((SortModel) brands.getAdapter().getItem(q - 1)).getSortLetters());

        brands.performItemClick(null, q, q);
        add.pause().resume();
        // The add screen picks up the brand only on resume.
        assertEquals(first.getName(), text(add.get(), R.id.tv_addcar_carpingpai));
    }

    @Test
    public void noDateWrongLengthsAndFutureDateGiveTheirMessages() throws Exception {
        loggedIn("13800000015");
        // Each fill retypes all four fields, so every attempt below carries only one fault.
        Activity_addCar add = Robolectric.buildActivity(Activity_addCar.class).setup().get();
        fill(add, "A12345", "LSVAB1234C5678901", "EA211X99", "速腾");
        // The fields are all valid, so this first refusal comes from the missing registration
        // date.
        click(add, R.id.ac_addcar_confirm);
        waitForToast("请选择注册日期");
        fill(add, "A1234", "LSVAB1234C5678901", "EA211X99", "速腾");
        pickDate(add, 2015, 2, 7);
        click(add, R.id.ac_addcar_confirm);
        // The date picked above stays for the later attempts; five plate characters are refused.
        waitForToast("请输入正确的车牌号码");
        fill(add, "A12345", "LSVAB1234C567890", "EA211X99", "速腾");
        click(add, R.id.ac_addcar_confirm);
        // A 16-character VIN against the 17 of the valid one.
        waitForToast("车架号输入有误");
        fill(add, "A12345", "LSVAB1234C5678901", "EA211", "速腾");
        click(add, R.id.ac_addcar_confirm);
        // A 5-character engine number against the 8 of the valid one.
        waitForToast("发动机号输入有误");
        fill(add, "A12345", "LSVAB1234C5678901", "EA211X99", "速腾");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickDate(add, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        click(add, R.id.ac_addcar_confirm);
        // A registration date of tomorrow lies in the future and is refused.
        waitForToast("日期输入错误");
        settle();
        assertTrue(Cars.of(backend).isEmpty());
    }

    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent that from started, so each started screen can be
        // built only once.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static void fill(Activity add, String plate, String vin, String engine, String model) {
        type(add, R.id.ac_addcar_carMember, plate);
        type(add, R.id.ac_addcar_frameMember, vin);
        type(add, R.id.ac_addcar_fadongji, engine);
        type(add, R.id.et_addcar_type, model);
    }

    // the registration date through the screen's date picker (month from 0)
    private static void pickDate(Activity add, int year, int month, int day) {
        click(add, R.id.ll_addcar_zhucetime);
        // DatePickerDialog extends AlertDialog, so the latest alert dialog is the picker the click
        // opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the picked date has reached the form before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    private void seed(Backend.User u, String plate) {
        JSONObject car = new JSONObject();
        // One fresh id serves as both car_id and id; the VIN, engine number and date are values
        // the add screen accepts.
        String id = backend.newId();
        car.put("car_id", id);
        car.put("id", id);
        car.put("uid", u.uid);
        car.put("Plate_num", plate);
        car.put("VIN_NO", "LSVAB1234C5678901");
        car.put("Engine_No", "EA211X99");
        car.put("Regdate", "2015-3-7");
        car.put("Brand", "大众");
        car.put("Model", "速腾");
        Cars.of(backend).add(car);
    }
}
