/*
 * Shows two-element string arrays, such as the rows from RoomResponse.convertToMap, as list rows
 * with a name and a detail text.
 */
package neat.home.assistant.share.ui;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import neat.home.assistant.page.R;

public class HouseShareAdapter extends BaseQuickAdapter<String[], BaseViewHolder> implements LoadMoreModule {

  HouseShareAdapter(@Nullable List<String[]> data) {
    super(R.layout.list_item_room, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, String[] item) {
    // A null or wrongly sized array leaves the recycled row's views untouched, so they keep the
    // text from their previous bind.
    if (item != null && item.length == 2) {
      helper.setText(R.id.name, item[0]);
      helper.setText(R.id.details, item[1]);
    }
  }

}
