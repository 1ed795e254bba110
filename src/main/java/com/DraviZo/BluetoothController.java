package com.DraviZo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.DraviZo.bluetooth.BluetoothManager;

/**
 * Facade over BluetoothManager (mode 1) and MessageQueue (mode 2).
 *
 * Usage:
 * <ul>
 * <li>Call {@link #isBluetoothEnabled()} to check the default adapter.</li>
 * <li>Call {@link #initBridge(Activity)} to switch to mode 1 and ask for
 * Bluetooth to be enabled; forward the host's {@code onActivityResult} to
 * {@link #onActivityResult(int, int, android.content.Intent)}.</li>
 * <li>{@link #openRemote(Activity)} and {@link #openBridge(Activity, Class)}
 * launch a Bluetooth action through the BluetoothManager.</li>
 * <li>Reading incoming data: {@link #readValue(String)}.</li>
 * <li>Sending data: {@link #sendMessage(String, String)}.</li>
 * <li>Cleanup: {@link #close()}.</li>
 * </ul>
 */
public final class BluetoothController {
    /**
     * Operating mode.
     * {@code 1} uses the BluetoothManager; {@code 2} uses the MessageQueue.
     */
    private int mode = 0;

    /** Bridge manager. Always non-null after construction. */
    private BluetoothManager bridge = new BluetoothManager(this);

    /** Message queue for mode 2. Always non-null after construction. */
    private MessageQueue remote = new MessageQueue();

    /** True while the controller is actively managing a connection. */
    private boolean active = false;

    private boolean ready = false;

    public synchronized boolean isBluetoothEnabled() {

        // getDefaultAdapter returns null on a device without Bluetooth, so the check gives false
        // instead of throwing.
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba == null)
            return false;
        else
            return ba.isEnabled();

    }

    public synchronized boolean isBridgeReady() {
        // This is false while the manager has no adapter. openRemote and openBridge treat that the
        // same as Bluetooth being off.
        return bridge.adapter != null ? bridge.adapter.isEnabled()
                : false;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
    }

    public synchronized boolean isBridgeConnected() {
        if (!active) {
            return false;
        }
        // Mode 2 has no bridge link, so it never counts as connected here. Mode 0 falls through to
        // the bridge service check.
        if (mode == 2) {
            return false;
        }
        return (bridge.service != null) ? bridge.service.isConnected() : false;
    }

    /**
     * True if the active connection (bridge or remote) has messages waiting.
     */
    public synchronized boolean isConnected() {
        if (!active) {
            return false;
        }
        // This reports waiting messages, not link state. In mode 0, or before the bridge service
        // exists, it stays false even while active.
        boolean pending = false;
        if (mode == 1) {
            if (bridge.service != null) {
                pending = bridge.hasMessages();
            }
        } else if (mode == 2) {
            pending = remote.hasMessages();
        }
        return pending;
    }

    /**
     * Takes the next incoming message from the active connection.
     *
     * @param terminator Passed on to the active connection.
     * @return The next message string, or {@code null} if none is available.
     */
    public synchronized String readValue(String terminator) {
        if (!active) {
            return null;
        }
        // Null covers three cases: inactive, mode 0, and mode 1 before the bridge service exists.
        // The terminator is only passed on.
        String message = null;
        if (mode == 1) {
            if (bridge.service != null) {
                message = bridge.takeMessage(terminator);
            }
        } else if (mode == 2) {
            message = remote.pollMessage(terminator);
        }
        return message;
    }

    /**
     * Switches to mode 1, initialises the BluetoothManager and asks it to
     * enable Bluetooth. The caller must forward {@code onActivityResult} to
     * {@link #onActivityResult(int, int, Intent)}.
     *
     * @param caller The host Activity.
     * @return {@code 0} always.
     */
    public int initBridge(Activity caller) {
        // The mode is set before the bridge starts. From here on sendMessage routes to the bridge,
        // even if the user refuses to enable Bluetooth.
        mode = 1;
        bridge.initBluetooth();
        bridge.requestEnable(caller);
        return 0;
    }

    /**
     * Launches Bluetooth action {@code 2} (without a target class) if the
     * bridge adapter is enabled.
     *
     * @param hostActivity The host Activity.
     * @return {@code 0} if the action was launched; {@code 1} if Bluetooth is off.
     */
    public int openRemote(Activity hostActivity) {
        if (!isBridgeReady()) {
            return 1;
        }
        // Action 2 is launched without a target class, unlike action 1 in openBridge.
        bridge.launchBluetoothAction(hostActivity, 2,
                null);
        return 0;
    }

    /**
     * Launches Bluetooth action {@code 1} with the given Activity class if the
     * bridge adapter is enabled.
     *
     * @param hostActivity     The host Activity.
     * @param serviceActivity  The Activity class handed to the BluetoothManager.
     * @return {@code 0} if the action was launched; {@code 1} if Bluetooth is off.
     */
    public int openBridge(Activity hostActivity, Class serviceActivity) {
        if (isBridgeReady()) {
            bridge.launchBluetoothAction(hostActivity,
                    1, serviceActivity);
            return 0;
        }
        return 1;
    }

    /**
     * Forwards a host Activity {@code onActivityResult} to the BluetoothManager.
     *
     * @param requestCode The same code passed to {@code startActivityForResult}.
     * @param resultCode  Result code of the finished Activity.
     * @param data        Result data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (bridge != null) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stops the active connection and marks the controller as inactive.
     * Safe to call even if no connection has been started.
     */
    public void close() {
        // Clearing active first makes the synchronized readers return false or null while the
        // connections stop. Both connections are stopped, whatever the mode.
        setActive(false);
        if (bridge != null && bridge.service != null) {
            bridge.service.stop();
        }
        if (remote != null) {
            remote.stop();
        }
    }

    /**
     * Sends {@code component + "|" + command} through the active mode.
     *
     * @param component The first part of the message.
     * @param command   The second part of the message.
     */
    public void sendMessage(String component, String command) {
        // In mode 0, before initBridge, the message is dropped without notice. Example: ("motor",
        // "on") sends "motor|on".
        if (mode == 1) {
            bridge.sendMessage(component + "|" + command);
        } else if (mode == 2) {
            remote.sendCommand(component + "|" + command);
        }
    }

}
