/*
 * End-to-end two-player games over Robolectric's Bluetooth shadows. start() reaches GameActivity
 * through the menu's two-player button, service() pulls the BluetoothService out of the engine,
 * connected() waits for the link, send() feeds the peer's messages in, and sent() gathers
 * everything this phone has written. Every message is framed as "KIND|payload~". The first test
 * plays the side that accepts the link and creates the game, and the second plays the side that
 * joins through the device list.
 */
package com.dorreza.indio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.widget.ListView;

import com.DraviZo.bluetooth.BluetoothManager;
import com.DraviZo.bluetooth.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TwoPlayerTest {
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private ActivityController<GameActivity> game;
	/**
	 * The output sink gives up its bytes as they are read, so they are kept here and sent() always
	 * returns the whole history.
	 */
	private final StringBuilder received = new StringBuilder();

	@Before
	public void setUp() {
		// Written before each test, so both games run with speed "60" rather than the default of
		// 30.
		RuntimeEnvironment.getApplication().getSharedPreferences("gamesets", 0).edit().putString("speed", "60").commit();
	}

	@After
	public void tearDown() {
		if (game != null) game.pause().stop().destroy();
	}

	/** The two-player game as the menu's button starts it. */
	private GameView start() {
		// Index 2 is the "Two players" button; the menu is destroyed before the game is built from
		// the intent it started.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		RectF two = menu.get().menuController.renderer.layout.buttonRects[2];
		Drive.tap(menu.get().menuController, two.centerX(), two.centerY());
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		menu.pause().stop().destroy();
		game = Robolectric.buildActivity(GameActivity.class, intent).setup();
		return game.get().game.engine;
	}

	private void tap(RectF row) {
		Drive.tap(game.get().game, row.centerX(), row.centerY());
	}

	private static BluetoothService service(GameView engine) {
		// Reads the engine's "multiplayer" field, then its "bridge" field, to reach the
		// BluetoothService.
		BluetoothManager bridge = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "multiplayer"), "bridge");
		return bridge.service;
	}

	private static void connected(BluetoothService service) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, for state 3, then lets the main
		// looper handle the messages the service has posted.
		for (int i = 0; i < 500 && service.getState() != 3; i++) Thread.sleep(10);
		assertEquals(3, service.getState());
		ShadowLooper.idleMainLooper();
	}

	/** Feeds the peer's messages to the link, each read on its own, as the peer's phone sends them. */
	private static void send(BluetoothSocket socket, String... messages) throws Exception {
		for (String message : messages) {
			shadowOf(socket).getInputStreamFeeder().write(message.getBytes());
			shadowOf(socket).getInputStreamFeeder().flush();
			// The pause lets the reading thread take each message as a separate read before the
			// next one is written.
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
	}

	/** What this phone has sent on the link so far. */
	private String sent(BluetoothSocket socket) throws Exception {
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		while (sink.available() > 0) received.append((char) sink.read());
		return received.toString();
	}

	@Test
	public void creatingSideSendsTheGameAndScoresBothGuesses() throws Exception {
		// With the adapter off, menuRow1 first asks for it to be enabled; an OK result with the
		// adapter on leaves the service at state 1.
		shadowOf(adapter).setEnabled(false);
		GameView engine = start();
		assertTrue(engine.game.twoPlayers);
		tap(engine.layout.menuRow1);
		ShadowActivity.IntentForResult enable = shadowOf(game.get()).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		shadowOf(adapter).setEnabled(true);
		shadowOf(game.get()).receiveResult(enable.intent, Activity.RESULT_OK, null);
		BluetoothService service = service(engine);
		assertEquals(1, service.getState());

		tap(engine.layout.menuRow2);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE,
			shadowOf(game.get()).getNextStartedActivity().getAction());

		BluetoothServerSocket server = ReflectionHelpers.getField(
			ReflectionHelpers.getField(service, "acceptThread"), "serverSocket");
		// Simulates a remote device connecting to the accept thread's server socket and returns
		// this side's socket.
		BluetoothSocket socket = shadowOf(server).deviceConnected(adapter.getRemoteDevice("00:11:22:33:44:55"));
		connected(service);
		assertTrue(service.isConnected());

		Drive.frames(game.get().game, () -> engine.game.changed || engine.game.deck.size() > 0);
		String init = engine.game.serialize();
		// The creating side sends exactly its name and then the game, serialized once dealing has
		// happened.
		assertEquals("NAME|Player~INIT|" + init + "~", sent(socket));

		// The peer's name moves the game to phase 1, and its "CARD|1" is recorded as picks[0].
		send(socket, "NAME|Peer~");
		Drive.frames(game.get().game, () -> engine.game.phase == 1);
		send(socket, "CARD|1~");
		Drive.frames(game.get().game, () -> engine.game.pickStatus(1, 2) == 3);
		assertEquals("Peer", engine.player1Name);
		assertEquals(1, engine.game.picks[0]);
		int theirs = engine.game.getCard(1).column, mine = engine.game.getCard(2).column;
		tap(engine.layout.lowerMiddleRightBox);
		assertTrue(sent(socket).endsWith("CARD|2~"));

		Drive.frames(game.get().game, () -> engine.game.round == 2);
		// For example, columns of 4 for theirs and 2 for mine give {10, 10}, 2 and 4 give {0, 0},
		// and equal columns give {5, 5}.
		int peer = theirs == mine ? 5 : theirs > mine ? 10 : 0;
		int local = theirs == mine ? 5 : mine < theirs ? 10 : 0;
		assertArrayEquals(new int[] { peer, local }, engine.game.scores);
	}

	@Test
	public void joiningSideReadsTheGameSwapsAndSendsItsGuess() throws Exception {
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice host = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(host).setName("Host");
		shadowOf(adapter).setBondedDevices(Collections.singleton(host));
		GameView engine = start();

		// menuRow3 opens the device list with request code 1; clicking its first paired row
		// returns RESULT_OK with the chosen device, which is fed back to the game.
		tap(engine.layout.menuRow3);
		ShadowActivity.IntentForResult search = shadowOf(game.get()).getNextStartedActivityForResult();
		assertEquals(DeviceListActivity.class.getName(), search.intent.getComponent().getClassName());
		assertEquals(1, search.requestCode);
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, search.intent).setup().get();
		ListView paired = list.findViewById(R.id.paired_devices);
		View row = paired.getAdapter().getView(0, null, paired);
		paired.performItemClick(row, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		shadowOf(game.get()).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

		BluetoothService service = service(engine);
		connected(service);
		// Even with state 3 reached, isConnected stays false on the joining side.
		assertFalse("only the accepting side creates the game", service.isConnected());
		BluetoothSocket socket = ReflectionHelpers.getField(
			ReflectionHelpers.getField(service, "connectedThread"), "socket");

		// The game is built and serialized as the host would send it.
		GameState created = new GameState(engine);
		created.reset(10, 1, true);
		send(socket, "NAME|Host~", "INIT|" + created.serialize() + "~");
		Drive.frames(game.get().game, () -> engine.game.swapped);
		assertEquals("Host", engine.player1Name);
		assertEquals("NAME|Player~", sent(socket));
		// The joining side swaps seats, so its card 1 is the host's card 2.
		assertEquals(created.getCard(2).toString(), engine.game.getCard(1).toString());

		Drive.frames(game.get().game, () -> engine.game.pickStatus(1, 1) == 3);
		tap(engine.layout.middleRightBox);
		// The joining side has sent only its name and its pick, never an INIT.
		assertEquals("NAME|Player~CARD|1~", sent(socket));
	}
}
