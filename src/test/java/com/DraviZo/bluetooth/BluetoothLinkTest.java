package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.DraviZo.BluetoothController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLinkTest {

	@Test
	public void receivedMessagesAreTakenOldestFirstByCommand() {
		BluetoothManager manager = new BluetoothManager(new BluetoothController());
		manager.addMessages("NAME|Ana~CARD|1~~CARD|2~");
		assertNull(manager.takeMessage("INIT"));
		assertEquals("1", manager.takeMessage("CARD"));
		assertEquals("2", manager.takeMessage("CARD"));
		assertEquals("Ana", manager.takeMessage("NAME"));
		assertFalse(manager.hasMessages());
	}

	@Test
	public void serviceListensAtOnceAndStaysStoppedWhenItsLinkDrops() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		final List<Integer> states = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) states.add(msg.arg1);
			}
		};
		BluetoothService service = new BluetoothService(handler);
		assertEquals(1, service.getState());
		service.stop();
		BluetoothService.connectionLost(service);
		assertEquals(0, service.getState());
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(1, 0), states);
	}
}
