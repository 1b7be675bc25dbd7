/*
 * Adapts a list of files to a grid of image views. Each getView call inflates a fresh folder_item
 * view and gives it, with the file's path and decode options for about 256 pixels, to an
 * ImageLoader task that fills it; MainActivity reuses scaledOptions with 2048.
 */
package chst.notecam;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * FolderAdapter
 * Shows each file of the list as a thumbnail.
 */
public class FolderAdapter extends BaseAdapter {
  private ArrayList<File> list;
  private Activity activity;

  FolderAdapter(ArrayList<File> list, Activity activity) {
    this.list = list;
    this.activity = activity;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView imageView = (ImageView) activity.getLayoutInflater().inflate(R.layout.folder_item, parent, false);
    String path = list.get(position).getPath();
    new ImageLoader(activity, path, imageView, scaledOptions(path, 256)).execute();
    return imageView;
  }

  // decodes the picture at path scaled down to about size pixels on its longer side
  static BitmapFactory.Options scaledOptions(String path, int size) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    options.inJustDecodeBounds = false;
    // Integer division picks the sample step. A 4000 x 3000 picture at size 256 gives 4000 / 256 =
    // 15, which the decoder rounds down to 8, about 500 x 375; small or unreadable pictures get 1.
    options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
    return options;
  }
}
