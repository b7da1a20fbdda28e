/*
 * Lets the user pick an app wallpaper, either from five bundled drawables shown in a grid or from
 * the device gallery, and stores the chosen bitmap through CacheManager.saveImage. Tapping a grid
 * item decodes its drawable and saves it at once. The top bar's right button first checks storage
 * read permission. If it is granted, the gallery picker opens with request code 1; if not,
 * permission is requested with code 9, and onRequestPermissionsResult opens the same picker once
 * it is granted. onActivityResult turns the returned content uri into a file path, decodes that
 * file and saves it the same way.
 */
package cn.com.cyvolia.zhumeify.view.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aliyun.iot.homelink.si.component.TopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.activity.BaseDialogActivity;
import neat.home.assistant.my.utils.CacheManager;

public class WallpaperActivity extends BaseDialogActivity implements View.OnClickListener,TopBar.OnLeftClickListener,TopBar.OnRightClickListener{
    RecyclerView recyclerView;
    TopBar topBar;
    WallpaperAdapter wallpaperAdapter;
    List<WallpaperItem> wallpaperItems;
    /**
     * Permissions that must be granted before the gallery picker opens; askpermisson copies the
     * ones still missing into mPermissionList, which is cleared at the start of each check.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    List<String> mPermissionList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_setting);
        recyclerView = findViewById(R.id.wallpaper_list);
        topBar = findViewById(R.id.topbar);
        topBar.setOnLeftClickListener(this);
        topBar.setOnRightClickListener(this);
        wallpaperItems = new ArrayList<>();
        // The order of these adds is the order of the tiles in the grid; each item carries only a
        // drawable resource id.
        wallpaperItems.add(new WallpaperItem(R.drawable.bt_fengjing));
        wallpaperItems.add(new WallpaperItem(R.drawable.bt_jianyue));
        wallpaperItems.add(new WallpaperItem(R.drawable.bt_keji));
        wallpaperItems.add(new WallpaperItem(R.drawable.bt_keji_t));
        wallpaperItems.add(new WallpaperItem(R.drawable.bt_shehua));
        wallpaperAdapter = new WallpaperAdapter(wallpaperItems);
        wallpaperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the item at the tapped position, so background is the drawable
                // id added in onCreate.
                WallpaperItem item = (WallpaperItem) adapter.getItem(position);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), item.background);
                CacheManager.saveImage(WallpaperActivity.this, bitmap);
                Toast.makeText(WallpaperActivity.this, "APP壁纸设置成功", Toast.LENGTH_SHORT).show();
            }
        });
        // Two columns that scroll vertically; staggered, so tiles of different heights do not
        // leave gaps in a row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wallpaperAdapter);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onLeftClick() {
        finish();
    }

    private void setPaper() {
        Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRightClick() {
        // askpermisson returns false when it has just asked for permission, so the picker is not
        // opened here; onRequestPermissionsResult opens it once the user grants.
        if (askpermisson()) {
            Intent intent = new Intent();
            // Below API 19 a generic image content request is used; from 19 on the picker reads
            // directly from external image storage.
            if(Build.VERSION.SDK_INT < 19) {

                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            // Request code 1 is the one onActivityResult checks before reading the picked image.
            startActivityForResult(intent, 1);
        }
    }




    /**
     * Returns true only when every entry in permissions is already granted; otherwise it requests
     * the missing ones with code 9 and returns false, leaving the follow-up to
     * onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean askpermisson() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // 判断是否为空
        if (mPermissionList.isEmpty()) {// 未授予的权限为空，表示都授予了
            return true;
        } else {//请求权限方法
            String[] strings = mPermissionList.toArray(new String[mPermissionList.size()]);// 将List转为数组
            // Code 9 is matched in onRequestPermissionsResult.
            requestPermissions(strings, 9);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 9) {
            // Only the first result is read, which covers the single permission in the array; an
            // empty grantResults is handled as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Builds the same picker intent as onRightClick, so a change to one picker needs
                // the same change in the other.
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                }
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, "无法使用相册图片，请分配权限。", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("相册", requestCode + "  !!  " + resultCode + "  !!  " + data);
        // Only the request code and a non-null data are tested here; resultCode is logged but not
        // checked.
        if (requestCode == 1 && data != null) {
            Uri uri = data.getData();
            Log.d("相册", uri.toString());
// 用uri 获取真是路径
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Looks up the file path column of the row the uri points to; moveToFirst places the
            // cursor on that row before it is read.
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            // getColumnIndex gives -1 when the provider has no such column, which the next line
            // turns into a null path.
            int pathColumn = cursor.getColumnIndex(filePathColumn[0]);
            String path = pathColumn < 0 ? null : cursor.getString(pathColumn);
            // A provider may leave the path column empty or out (as newer Android versions do); that
            // ends handling as a missing file does.
            if (path == null) {
                return;
            }
            Log.d("相册", path);
            File file = new File(path);
            // A path that points to no existing file ends handling with no message to the user.
            if (!file.exists()) {
                return;
            }
            FileInputStream inputStream=null;
            // If opening fails, the exception is printed and inputStream stays null, and the check
            // below returns early.
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (inputStream == null) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            CacheManager.saveImage(this,bitmap);
            Toast.makeText(this, "APP壁纸设置成功", Toast.LENGTH_SHORT).show();

        }
    }

}
