/*
 * Adapts a list of files into rows that show a label and a delete icon. Tapping a row's icon
 * removes that file from the list, deletes it from disk and refreshes the list. getView stores the
 * row's current position in the icon's tag, and that tag is how the shared delete listener finds
 * the file. Names starting with MapsMeasure_ are shown as a local date taken from their numeric
 * suffix; other names are shown without their extension.
 */
package rank.sol.mapsmeasure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

class FileListAdapter extends BaseAdapter {
	private final ArrayList<File> files;
	private final LayoutInflater inflater;

	public FileListAdapter(File[] files, Map map) {
		// Copied into an ArrayList because the fixed-size list from Arrays.asList would reject the
		// remove in deleteListener.
		this.files = new ArrayList<File>(Arrays.asList(files));
		this.inflater = map.getLayoutInflater();
	}

	File getFile(int position) {
		return files.get(position);
	}

	/**
	 * Holds Views for a file layout.
	 */
	private static class ViewHolder {
		private View icon;
		private TextView label;
	}

	/**
	 * Clicking the icon will remove the file.
	 */
	private final View.OnClickListener deleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// getView rewrites the tag each time a row is bound, so even on a recycled view it
			// holds the position the row currently shows.
			int position = (Integer) v.getTag();
			File file = files.remove(position);
			file.delete();
			// Rows after the removed one shift up by one; the refresh rebinds them so their tags
			// match the new positions.
			notifyDataSetChanged();
		}
	};

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change after a deletion.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.deletelistitem, null);
			holder = new ViewHolder();
			holder.icon = convertView.findViewById(R.id.icon);
			holder.label = (TextView) convertView.findViewById(R.id.text);
			// The listener is attached only when a view is first inflated; recycled views keep it.
			holder.icon.setOnClickListener(deleteListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String text = files.get(position).getName();

		if (text.startsWith("MapsMeasure_")) {
			// Timestamp on file for display.
			try {
				// Example: "MapsMeasure_x_42.txt" gives stamp "42", the text between the last
				// underscore and the last dot, which is read as milliseconds for the Date; a
				// non-numeric stamp keeps the raw name.
				int ndx = text.lastIndexOf("_");
				String stamp = text.substring(ndx + 1, text.lastIndexOf("."));
				text = new Date(Long.parseLong(stamp)).toLocaleString();
			} catch (NumberFormatException err) {
				// leave original text.
			}
		} else {
			// Other files: strip the extension.
			text = text.substring(0, text.lastIndexOf("."));
		}
		holder.label.setText(text);

		holder.icon.setTag(position);

		return convertView;
	}
}
