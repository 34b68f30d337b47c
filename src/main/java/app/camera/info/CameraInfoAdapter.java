/*
 * RecyclerView adapter that lists CameraInfo entries. onCreateViewHolder inflates
 * camera2_list_item into a Camera2ViewHolder, and onBindViewHolder fills its title and message
 * from the camera at that position. getItemCount is the current size of the cameras list.
 */
package app.camera.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.camera2wizardenabler.R;

import java.util.ArrayList;

public class CameraInfoAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<CameraInfo> cameras;

    public CameraInfoAdapter(ArrayList<CameraInfo> cameraList, Context context) {
        this.cameras = cameraList;
        this.context = context;
    }

    /**
     *  Camera2ViewHolder holds the title and message views of one camera list item
     */
    public class Camera2ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView messageView;

        public Camera2ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            messageView = (TextView) itemView.findViewById(R.id.message);
        }
    }

    /**
     * Every onCreateViewHolder call overwrites both fields, so they hold only the latest inflater
     * and view.
     */
    public LayoutInflater inflater;
    public View inflatedView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(this.context);
        inflatedView = inflater.inflate(R.layout.camera2_list_item, parent, false);
        return new Camera2ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CameraInfo camera = cameras.get(position);
        // The cast holds because onCreateViewHolder only ever returns a Camera2ViewHolder.
        Camera2ViewHolder cameraViewHolder = (Camera2ViewHolder) holder;

        // For example, id "0" gives "Camera 0". A null side or support level prints as "null".
        cameraViewHolder.titleView.setText("Camera " + camera.cameraId);
        cameraViewHolder.messageView.setText("Side: " + camera.side + "\nSupport Level: " + camera.supportLevel);
    }


    @Override
    public int getItemCount() {
        return this.cameras.size();
    }
}
