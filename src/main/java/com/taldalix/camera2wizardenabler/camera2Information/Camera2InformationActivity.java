/*
 * Reads every camera id the CameraManager reports, pairs each with readable names for its hardware
 * level and lens facing, sorts the entries with CameraIdComparator and hands them to the adapter.
 * If listing or reading a camera throws CameraAccessException, the error screen opens and onCreate
 * returns before the list gets a layout manager or adapter. supportLevel and side are static and
 * map null or unlisted codes to "Unknown".
 */
package com.taldalix.camera2wizardenabler.camera2Information;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.enabler.CameraUtils;
import app.camera.info.CameraIdComparator;
import app.camera.info.CameraInfo;
import app.camera.info.CameraInfoAdapter;
import app.camera.info.CameraInfoBackListener;

import com.taldalix.camera2wizardenabler.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists every camera of the phone, in id order, with its side and its Camera2 support level.
 */
public class Camera2InformationActivity extends AppCompatActivity {
    public RecyclerView cameraList;
    public ArrayList<CameraInfo> cameras = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2_information);
        findViewById(R.id.backArrow).setOnClickListener(new CameraInfoBackListener(this));
        cameraList = findViewById(R.id.cameraList);
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                cameras.add(new CameraInfo(cameraId,
                        supportLevel(characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)),
                        side(characteristics.get(CameraCharacteristics.LENS_FACING))));
            }
        } catch (CameraAccessException e) {
            CameraUtils.startErrorActivity(this, Boolean.TRUE, e.getLocalizedMessage());
            // Returning here skips sorting and the adapter, so a partly filled list is never
            // shown.
            return;
        }
        // Sorted once, after all cameras are read, so the adapter receives the final order.
        Collections.sort(cameras, CameraIdComparator.INSTANCE);
        cameraList.setLayoutManager(new LinearLayoutManager(this));
        cameraList.setAdapter(new CameraInfoAdapter(cameras, this));
    }

    public static String supportLevel(Integer level) {
        // A null level is switched as -1, which matches no case, because unboxing null would
        // throw; so null gives Unknown, as does any code not listed below.
        switch (level == null ? -1 : level) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                return "LEGACY";
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                return "LIMITED";
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                return "FULL";
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                return "LEVEL_3";
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL:
                return "EXTERNAL";
        }
        return "Unknown";
    }

    public static String side(Integer lensFacing) {
        // Same null handling as supportLevel: a missing facing, or an unlisted one, returns
        // Unknown.
        switch (lensFacing == null ? -1 : lensFacing) {
            case CameraCharacteristics.LENS_FACING_FRONT:
                return "Front";
            case CameraCharacteristics.LENS_FACING_BACK:
                return "Back";
            case CameraCharacteristics.LENS_FACING_EXTERNAL:
                return "External";
        }
        return "Unknown";
    }
}
