/*
 * Bottom-sheet dialog that lets the user pick a province, then a city, then a district from a tree
 * of Area nodes, with three tab labels on top and one RecyclerView below. setDatas loads the tree
 * and the starting address, matches its province and city by label, and lists the provinces. Row
 * taps are routed by curState to the step for the shown level, which sets the tab text, moves the
 * underline and reloads the list with that node's children. On a final pick the callback fires
 * only when the names differ from the starting address, then the dialog closes.
 */
package cn.com.cyvolia.zhumeify.view.updateaddress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.data.Area;
import neat.home.assistant.my.data.HouseInfo;

public class AreaDialog extends Dialog implements View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    private Context context;

    private RecyclerView rvArea;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDistrict;
    private View lineProvince;
    private View lineCity;
    private View lineDistrict;

    /**
     * Cached hint text; a tab label equal to it means that level has no choice yet, which the
     * click handlers test for.
     */
    private String hintSelectStr;

    /**
     * Level the list currently shows, one of the three STATE constants; onItemClick uses it to
     * pick the step a row tap runs.
     */
    private int curState;
    public static final int STATE_PROVINCE = 0;
    public static final int STATE_CITY = 1;
    public static final int STATE_DISTINCT = 2;

    private ArrayList<Area> areas;

    /**
     * Working selection, seeded from the address by findAreaItem and replaced as the user taps;
     * areaCity is null while no city is chosen.
     */
    private Area areaProvince;
    private Area areaCity;
    private Area areaDistrict;
    /**
     * Address the dialog was opened with; the picks are compared to it to decide whether to call
     * back.
     */
    private HouseInfo.AddressBean curAddress;

    private AreaRvAdapter areaAdapter;
    private Callback callback;

    public AreaDialog(@NonNull Context context) {
        super(context, R.style.AreaDialog);

        this.context = context;
        this.hintSelectStr = context.getString(R.string.hint_select);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area);

        setCanceledOnTouchOutside(false);

        initView();
        bindEvent();
    }

    @Override
    public void show() {
        super.show();
        // Each show docks the window at the bottom with full width and content height, and clears
        // decor padding so the sheet reaches both screen edges.
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setAttributes(lp);
        }
    }

    private void initView() {
        tvProvince = findViewById(R.id.tv_province);
        tvCity = findViewById(R.id.tv_city);
        tvDistrict = findViewById(R.id.tv_district);
        lineProvince = findViewById(R.id.line_province);
        lineCity = findViewById(R.id.line_city);
        lineDistrict = findViewById(R.id.line_district);

        rvArea = findViewById(R.id.rv_area);
        areaAdapter = new AreaRvAdapter(context);
        rvArea.setLayoutManager(new LinearLayoutManager(context));
        rvArea.setAdapter(areaAdapter);
    }

    private void bindEvent() {
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        areaAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab taps reuse the item handlers: the city tab replays the current province to bring
        // back the city list, and the district tab replays the current city; each returns early if
        // its list is already shown.
        int vid = v.getId();
        if (vid == R.id.tv_province) {
            clickProvinceTop();
        } else if (vid == R.id.tv_city) {
            clickProvinceItem(areaProvince);
        } else if (vid == R.id.tv_district) {
            clickCityItem(areaCity);
        }
    }

    /**
     * The adapter is built in onCreate, which runs on the first show, so call this after show;
     * before that updateList returns early and only the fields are stored. addressBean must be
     * non-null, as its province is read directly.
     */
    public void setDatas(ArrayList<Area> areas, HouseInfo.AddressBean addressBean) {
        this.areas = areas;
        this.curAddress = addressBean;

        updateTop(addressBean);
        updateList(areas, addressBean.getProvince());
    }

    private void updateTop(HouseInfo.AddressBean addressBean) {
        if (addressBean != null) {
            setNText(tvProvince, addressBean.getProvince());
            setNText(tvCity, addressBean.getCity());
            setNText(tvDistrict, addressBean.getDistrict());
        }
    }

    private void updateList(ArrayList<Area> areas, String curAreaVal) {
        if (areas == null || areaAdapter == null) {
            return;
        }

        // Matching runs first so the tabs' backing Areas exist before the province list shows with
        // the current province checked.
        findAreaItem(areas);
        curState = STATE_PROVINCE;
        areaAdapter.setPreAreaVal(curAreaVal);
        areaAdapter.resetItem(areas);
    }

    /**
     * If the province or city name is not found, areaCity is null, so the district tab waits for a
     * city pick.
     */
    private void findAreaItem(ArrayList<Area> areas) {
        if (areas == null || areas.size() == 0) {
            return;
        }

        // The holders receive copies of the matched nodes' fields; the children returned for the
        // province are the search space for the city, so a failed province lookup chains into a
        // failed city lookup.
        areaProvince = new Area();
        areaCity = new Area();
        ArrayList<Area> areaCities = findItem(areas, areaProvince, curAddress.getProvince());
        findItem(areaCities, areaCity, curAddress.getCity());
        if (areaCity.label == null) {
            areaCity = null;
        }
    }

    /**
     * Scans for the first node whose label equals parValue exactly, copies its label, value and
     * children into areaCur and returns those children; an empty name, a null list or no match
     * returns null and leaves areaCur untouched.
     */
    private ArrayList<Area> findItem(ArrayList<Area> areas, Area areaCur, String parValue) {
        if (TextUtils.isEmpty(parValue) || areas == null) {
            return null;
        }

        int size = areas.size();
        for (int i = 0; i < size; ++i) {
            Area area = areas.get(i);
            if (parValue.equals(area.label)) {
                areaCur.label = area.label;
                areaCur.value = area.value;
                areaCur.children = area.children;

                return areaCur.children;
            }
        }

        return null;
    }

    private void setNText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void setNVisiable(View v, boolean visiable) {
        if (v != null) {
            // INVISIBLE rather than GONE keeps each underline's space so the tabs do not shift.
            v.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(int position, long itemId) {
        Area itemVal = areaAdapter.getItem(position);

        if (itemVal == null) {
            return;
        }

        // A null row is ignored; otherwise each step moves curState one level deeper.
        switch (curState) {
            case STATE_PROVINCE:
                clickProvinceItem(itemVal);

                break;
            case STATE_CITY:
                clickCityItem(itemVal);

                break;
            case STATE_DISTINCT:
                clickDistinctItem(itemVal);

                break;
        }
    }

    private void clickProvinceItem(Area areaSel) {
        // Blocked while the city list is already shown, so the city tab does not reload it.
        if (curState == STATE_CITY || areaSel == null) {
            return;
        }

        areaProvince = areaSel;
        setNText(tvProvince, areaProvince.label);
        setNVisiable(lineProvince, false);
        setNVisiable(lineCity, true);
        setNVisiable(lineDistrict, false);

        String preAreaVal;
        // The city on the tab is kept only if the new province has a child with that exact label;
        // otherwise the city shows the hint, the district is cleared and no row is checked.
        if (tvCity.getText().equals(hintSelectStr) ||
                !constain(areaSel.children, tvCity.getText().toString())) {
            setNText(tvCity, hintSelectStr);
            setNText(tvDistrict, null);
            areaCity = null;

            preAreaVal = null;
        } else {
            preAreaVal = tvCity.getText().toString();
            areaCity = new Area();
            findItem(areaSel.children, areaCity, preAreaVal);
        }

        areaAdapter.setPreAreaVal(preAreaVal);
        areaAdapter.resetItem(areaSel.children);
        curState = STATE_CITY;
    }

    private void clickProvinceTop() {
        // Nothing to go back to before a province exists or while provinces are shown; otherwise
        // the whole tree is listed again with the chosen province checked.
        if (curState == STATE_PROVINCE || areaProvince == null) {
            return;
        }

        setNVisiable(lineProvince, true);
        setNVisiable(lineCity, false);
        setNVisiable(lineDistrict, false);
        areaAdapter.setPreAreaVal(areaProvince.label);
        areaAdapter.resetItem(areas);
        curState = STATE_PROVINCE;
    }

    private void clickCityItem(Area areaSel) {
        if (curState == STATE_DISTINCT || areaSel == null) {
            return;
        }

        areaCity = areaSel;
        setNText(tvCity, areaCity.label);
        // A city with districts opens the district list, keeping the prior district checked only
        // if it belongs to this city.
        if (areaCity.children != null && areaCity.children.size() != 0) {
            String preAreaVal;
            setNVisiable(lineProvince, false);
            setNVisiable(lineCity, false);
            setNVisiable(lineDistrict, true);
            if (tvDistrict.getText().equals(hintSelectStr) ||
                    !constain(areaSel.children, tvDistrict.getText().toString())) {
                setNText(tvDistrict, hintSelectStr);

                preAreaVal = null;
            } else {
                preAreaVal = tvDistrict.getText().toString();
            }
            areaAdapter.setPreAreaVal(preAreaVal);

            areaAdapter.resetItem(areaSel.children);
        } else {
            // A city with no districts ends the pick: report with an empty district if province or
            // city differs from the starting address, then close.
            if (callback != null
                    && (!areaProvince.label.equals(curAddress.getProvince())
                    || !areaCity.label.equals(curAddress.getCity()))) {
                callback.areaReceived(areaProvince.label, areaCity.label, "");
            }
            dismiss();
        }

        // The district list is now current, so further row taps go to clickDistinctItem.
        curState = STATE_DISTINCT;
    }

    private void clickDistinctItem(Area areaSel) {
        areaDistrict = areaSel;
        setNText(tvDistrict, areaDistrict.label);
        // Reports only when at least one of the three names changed; picking the starting address
        // again just closes.
        if (callback != null
                && (!areaProvince.label.equals(curAddress.getProvince())
                || !areaCity.label.equals(curAddress.getCity())
                || !areaDistrict.label.equals(curAddress.getDistrict()))) {
            callback.areaReceived(areaProvince.label, areaCity.label, areaDistrict.label);
        }

        dismiss();
    }

    /**
     * True only when some child label equals subVal exactly; an empty list or empty text counts as
     * not found.
     */
    private boolean constain(List<Area> areas, String subVal) {
        if (areas == null || areas.size() == 0 || TextUtils.isEmpty(subVal)) {
            return false;
        }
        for (Area area : areas) {
            if (subVal.equals(area.label)) {
                return true;
            }
        }
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /**
         * districtName is empty when the chosen city has no districts.
         */
        void areaReceived(String provinceName, String cittyName, String districtName);
    }
}
