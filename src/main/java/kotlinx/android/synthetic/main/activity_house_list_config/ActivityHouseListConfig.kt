// The views of activity_house_list_config by id, as the removed kotlin-android-extensions plugin
// gave them to HouseConfigActivity.
package kotlinx.android.synthetic.main.activity_house_list_config

import android.app.Activity
import android.widget.Button
import cn.com.cyvolia.zhumeify.house.R
import cn.com.cyvolia.zhumeify.house.family.widget.NItemView
import com.aliyun.iot.homelink.si.component.TopBar

/**
 * Each property is an extension on any Activity and calls findViewById on every read, without
 * caching. Views are found only after a layout containing these ids has been set. Keep a local
 * when a view is read often.
 */
val Activity.topbar: TopBar get() = findViewById(R.id.topbar)
val Activity.niv_1: NItemView get() = findViewById(R.id.niv_1)
val Activity.niv_2: NItemView get() = findViewById(R.id.niv_2)
val Activity.niv_3: NItemView get() = findViewById(R.id.niv_3)
val Activity.niv_4: NItemView get() = findViewById(R.id.niv_4)
val Activity.niv_5: NItemView get() = findViewById(R.id.niv_5)
val Activity.niv_6: NItemView get() = findViewById(R.id.niv_6)
val Activity.set_current_house: Button get() = findViewById(R.id.set_current_house)
val Activity.del_house: Button get() = findViewById(R.id.del_house)
