/*
 * On each incoming push message, requests the current messaging token; when that request succeeds,
 * it logs the token and shows it in a toast built from a string resource. In the same call,
 * without waiting for that request, sendTokenToDatabase reads a token through FirebaseInstanceId
 * and writes a device entry under users in the Realtime Database, so the two lookups run side by
 * side. onNewToken only logs the new token before passing it to the base class. getDeviceName and
 * capitalizeWords build the readable device name stored in that entry.
 */
package com.raltebex.uno;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import game.uno.R;

import sdk.platform.android.DeviceInfo;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private FirebaseAuth firebaseAuth;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        firebaseAuth = FirebaseAuth.getInstance();
        // getToken returns a Task; the listener runs when it completes, possibly after this method
        // has returned.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    String token = task.getResult();
                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());

                    return;
                }
                String token = task.getResult();
                // The token is filled into the msg_token_fmt format resource as its argument.
                String msg = getString(R.string.msg_token_fmt, token);

                Log.d("TAG", msg);

                // The toast uses this service's context, so it shows with or without the launcher.
                Toast.makeText(MyFirebaseMessagingService.this, msg,
                        Toast.LENGTH_SHORT).show();
            }
        });

        sendTokenToDatabase();
    }

    @Override
    public void onNewToken(String s) {
        Log.d("TAG", "Refreshed token: " + s);
        super.onNewToken(s);
    }

    /**
     * Stores DeviceInfo(token, device name, true) at users/<token>. With no token, the fixed key
     * "tokenBaicao" is used, so every such device writes the same entry. Exceptions are logged
     * and swallowed, and failed writes are not reported.
     */
    private void sendTokenToDatabase() {
        try {
            System.out.println("SendDataSuccess");
            String token = FirebaseInstanceId.getInstance().getToken();
            String deviceName = getDeviceName();
            Boolean isActive = true;
            if (token == null) {
                System.out.println("vaoifnek");
                String tokenName = "tokenBaicao";
                DeviceInfo infoDevice = new DeviceInfo(tokenName, deviceName, isActive);
                System.out.println("Token" + tokenName);
                System.out.println("deviceName" + deviceName);
                System.out.println("infoDevice" + infoDevice);
                System.out.println("infoDevice" + isActive);

                FirebaseDatabase.getInstance().getReference("users").child(tokenName).setValue(infoDevice)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    System.out.println("SendDataSuccess");
                                }
                            }
                        });

            } else {
                System.out.println("vaoelsenek");
                DeviceInfo infoDevice = new DeviceInfo(token, deviceName, isActive);
                System.out.println("Token" + token);
                System.out.println("deviceName" + deviceName);
                System.out.println("infoDevice" + infoDevice);
                System.out.println("infoDevice" + isActive);
                FirebaseDatabase.getInstance().getReference("users").child(token).setValue(infoDevice)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    System.out.println("SendDataSuccess");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Log.e("TAG", "Storing the device entry failed", e);
        }
    }

    /**
     * Avoids repeating the maker when the model already starts with it: maker "abc" with model
     * "abc x1" gives "Abc X1", and with model "x1 pro" gives "Abc x1 pro", since only the maker is
     * capitalized there. The check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves every other
     * character as it is; null or empty input comes back unchanged.
     */
    private static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) return str;

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            // The flag stays set across non-letters until a letter uses it, so "x 2go" becomes "X
            // 2Go": the digit is copied and the g after it is capitalized.
            if (capitalizeNext && Character.isLetter(c)) {
                // continue skips the append below, so the letter is added once, in upper case.
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                // Whitespace sets the flag again and, falling through, is itself appended.
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

}
