package com.DraviZo;

import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP client of the game relay that PollingThread drives. Each call sends one request with its
 * ids and values to the server named by the system property "indio.relay.url", appends the
 * reply's body to the buffer where one is given, and returns the HTTP status, or -1 when the
 * request fails (no server set included).
 */
public final class InternetClient {

    public static int sendParams(int gameId, int playerId, int x, int y) {
        return request("params", gameId, playerId, "&x=" + x + "&y=" + y, null);
    }

    public static int requestInfo(int gameId, int playerId) {
        return request("info", gameId, playerId, "", null);
    }

    public static int sendCommand(int gameId, int playerId, String command) {
        return request("command", gameId, playerId, commandParam(command), null);
    }

    public static int sendCommandAndPoll(int gameId, int playerId, String command, StringBuffer reply) {
        return request("commandpoll", gameId, playerId, commandParam(command), reply);
    }

    public static int pollMoves(int gameId, int playerId, StringBuffer reply) {
        return request("poll", gameId, playerId, "", reply);
    }

    private static String commandParam(String command) {
        try {
            return (command == null) ? "" : "&command=" + URLEncoder.encode(command, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int request(String action, int gameId, int playerId, String params, StringBuffer reply) {
        String server = System.getProperty("indio.relay.url");
        if (server == null) return -1;
        try {
            URL url = new URL(server + "?action=" + action + "&game=" + gameId + "&player=" + playerId + params);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                int status = connection.getResponseCode();
                if (reply != null) {
                    InputStream in = (status < 400) ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                    reply.append(body.toString("UTF-8"));
                }
                return status;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A player of the relay, as UserInfoCreator rebuilds it from a Parcel.
     */
    public static final class UserInfo {
        UserInfo(Parcel parcel) {
        }
    }
}
