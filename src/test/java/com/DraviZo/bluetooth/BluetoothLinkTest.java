/*
 * Tests the Bluetooth side under Robolectric: how received text splits into per-command messages,
 * how BluetoothService reports its state changes, and what it does when no socket can be made. The
 * two shadows make the emulated radio throw on socket creation while Bluetooth is off. The accept
 * and connect threads then meet that failure in the last test.
 */
package com.DraviZo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.DraviZo.BluetoothController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLinkTest {

	@Test
	public void receivedMessagesAreTakenOldestFirstByCommand() {
		BluetoothManager manager = new BluetoothManager(new BluetoothController());
		// The empty piece between the two '~' adds no message, since hasMessages is false after
		// the three takes below.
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
		// The handler runs on the main looper, so its messages wait until idleMainLooper. The
		// constructor's start() queues state 1 before stop() queues 0.
		BluetoothService service = new BluetoothService(handler);
		assertEquals(1, service.getState());
		service.stop();
		// connectionLost restarts only when the state is not 0, so after stop() it sends nothing
		// and the list ends at [1, 0].
		BluetoothService.connectionLost(service);
		assertEquals(0, service.getState());
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(1, 0), states);
	}

	/** The host's radio: with Bluetooth off it makes no sockets, as a phone's does. */
	@Implements(BluetoothAdapter.class)
	public static class RadioAdapter extends ShadowBluetoothAdapter {
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			if (!isEnabled()) throw new IOException("Bluetooth is off");
			return super.listenUsingRfcommWithServiceRecord(name, uuid);
		}
	}

	@Implements(BluetoothDevice.class)
	public static class RadioDevice extends ShadowBluetoothDevice {
		@Implementation
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) throw new IOException("Bluetooth is off");
			return super.createRfcommSocketToServiceRecord(uuid);
		}
	}

	@Test
	@Config(shadows = { RadioAdapter.class, RadioDevice.class })
	public void withoutSocketsTheListenerEndsAndAConnectFailsBackToListening() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(false);
		BluetoothService service = new BluetoothService(new Handler(Looper.getMainLooper()));
		// The accept thread is private, so reflection reads it. With no server socket, the test
		// expects it to end by itself within the 2 s join.
		Thread listener = ReflectionHelpers.getField(service, "acceptThread");
		listener.join(2000);
		assertFalse(listener.isAlive());

		// connect() sets state 2; the failed socket is expected to bring it back to 1, waited for
		// up to 200 × 10 ms.
		service.connect(adapter.getRemoteDevice("00:11:22:33:44:55"));
		for (int i = 0; i < 200 && service.getState() != 1; i++) Thread.sleep(10);
		assertEquals(1, service.getState());
	}
}
