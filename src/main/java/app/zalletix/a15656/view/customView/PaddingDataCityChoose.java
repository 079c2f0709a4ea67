/*
 * A three-column picker for province, city and district, built from a list of ProvinceBean.
 * Picking a province reloads the city column from that province and empties the district column.
 * Picking a city reloads the district column. The fields cities and regions always hold the lists
 * shown in the second and third columns, so a column position maps straight to a bean. On confirm,
 * the checked positions of the three columns are checked and turned into names and codes for
 * CityChooseListener; cancel dismisses the dialog and notifies the listener.
 */
package app.zalletix.a15656.view.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.customer.ProvinceBean;

import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：三列依次选省、市、区县，“确定”时把三级的名称和编码交给监听。
 */
public class PaddingDataCityChoose extends Dialog implements View.OnClickListener {

    public interface CityChooseListener {
        void onConfirm(String provinceName, String cityName, String regionName, String prov, String city, String town);

        void onCancel();
    }

    private List<ProvinceBean> provinces;
    private List<ProvinceBean.CityBean> cities = new ArrayList<>();
    private List<ProvinceBean.RegionBean> regions = new ArrayList<>();
    private ListView provinceLv, cityLv, regionLv;
    private CityChooseListener cityChooseListener;

    public PaddingDataCityChoose(Context context, int theme, String title, List<ProvinceBean> provinces) {
        super(context, theme);
        // A null list becomes empty, so the loops and lookups below need no null checks and the
        // province column is simply empty.
        this.provinces = provinces != null ? provinces : new ArrayList<ProvinceBean>();
        setContentView(R.layout.dialog_padding_data_city_choose);
        if (!StringUtils2.isEmpty(title)) {
            ((TextView) findViewById(R.id.dialog_city_choose_title_tv)).setText(title);
        }
        findViewById(R.id.dialog_city_choose_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_city_choose_confirm_tv).setOnClickListener(this);
        provinceLv = (ListView) findViewById(R.id.dialog_city_choose_province_lv);
        cityLv = (ListView) findViewById(R.id.dialog_city_choose_city_lv);
        regionLv = (ListView) findViewById(R.id.dialog_city_choose_region_lv);

        List<String> names = new ArrayList<>();
        for (ProvinceBean province : this.provinces) {
            names.add(province.getProvinceName());
        }
        fill(provinceLv, names);
        provinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes provinces directly because the province names were added in the
                // same order.
                List<ProvinceBean.CityBean> list = PaddingDataCityChoose.this.provinces.get(position).getCityList();
                // A province without a city list gets an empty one, and confirm then accepts it
                // with no city chosen.
                cities = list != null ? list : new ArrayList<ProvinceBean.CityBean>();
                List<String> names = new ArrayList<>();
                for (ProvinceBean.CityBean city : cities) {
                    names.add(city.getCityName());
                }
                fill(cityLv, names);
                // Emptying regions here stops the confirm check from accepting a district left
                // over from the previous province's city.
                regions = new ArrayList<ProvinceBean.RegionBean>();
                fill(regionLv, new ArrayList<String>());
            }
        });
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ProvinceBean.RegionBean> list = cities.get(position).getRegionList();
                regions = list != null ? list : new ArrayList<ProvinceBean.RegionBean>();
                List<String> names = new ArrayList<>();
                for (ProvinceBean.RegionBean region : regions) {
                    names.add(region.getRegionName());
                }
                fill(regionLv, names);
            }
        });
    }

    private void fill(ListView listView, List<String> names) {
        // clearChoices drops the old checked position, so a column refilled after a higher-level
        // pick reports INVALID_POSITION until the user picks again.
        listView.clearChoices();
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_padding_data_city_choose, names));
    }

    public void setCityChooseListener(CityChooseListener listener) {
        this.cityChooseListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm views register this listener, so every other click is
        // handled as confirm.
        if (v.getId() == R.id.dialog_city_choose_cancel_tv) {
            // Cancel dismisses before it notifies the listener; the confirm path below never
            // dismisses and leaves that to the caller.
            dismiss();
            if (cityChooseListener != null) {
                cityChooseListener.onCancel();
            }
            return;
        }
        // A level is required only when its column has entries: the province always, the city only
        // if cities is non-empty, and the district only if regions is non-empty. For example, a
        // province whose city list is null passes with c invalid.
        int p = provinceLv.getCheckedItemPosition();
        int c = cityLv.getCheckedItemPosition();
        int r = regionLv.getCheckedItemPosition();
        // 没有下一级可选时，那一级记为空
        if (p == ListView.INVALID_POSITION || (c == ListView.INVALID_POSITION && !cities.isEmpty())
                || (r == ListView.INVALID_POSITION && !regions.isEmpty())) {
            ToastUtil.show(getContext(), "请选择所在地区");
            return;
        }
        ProvinceBean province = provinces.get(p);
        // A level left unchosen gets a freshly constructed bean. Its name and code go through
        // StringUtils2.nullToEmpty like the other optional values, while the province name and
        // code are passed unwrapped.
        ProvinceBean.CityBean city = c == ListView.INVALID_POSITION ? new ProvinceBean.CityBean() : cities.get(c);
        ProvinceBean.RegionBean region = r == ListView.INVALID_POSITION ? new ProvinceBean.RegionBean() : regions.get(r);
        // Without a listener, a confirm click does nothing beyond the check.
        if (cityChooseListener != null) {
            cityChooseListener.onConfirm(province.getProvinceName(), StringUtils2.nullToEmpty(city.getCityName()),
                    StringUtils2.nullToEmpty(region.getRegionName()), province.getProvinceCode(),
                    StringUtils2.nullToEmpty(city.getCityCode()), StringUtils2.nullToEmpty(region.getRegionCode()));
        }
    }
}
