package com.garvevan.pro;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class DeviceListActivity extends Activity {
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	ArrayList<BluetoothDevice> paired = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_tombol);
		ArrayAdapter<String> list_device = new ArrayAdapter<String>(this, R.layout.list);
		ListView list_data = (ListView) findViewById(R.id.listView1);
		list_data.setAdapter(list_device);
		for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
			paired.add(device);
			list_device.add(device.getName() + "\n" + device.getAddress());
		}
		list_data.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg) {
				BluetoothDevice device = paired.get(position);
				// Bluetoothe reads the extra as "address;name;port count", 0 until the module reports.
				Intent i = new Intent(DeviceListActivity.this, Bluetoothe.class);
				i.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress() + ";" + device.getName() + ";0");
				startActivity(i);
				finish();
			}
		});
	}
}
