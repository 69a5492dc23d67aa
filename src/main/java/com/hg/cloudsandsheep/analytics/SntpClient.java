/*
 * Asks the public NTP pool for the time on a new background thread and passes the result, or any
 * I/O failure, to a caller-supplied callback. requestNtpTime builds a request with NtpMessage,
 * stamps the local send time and sends it over UDP. It then waits for one reply, which NtpMessage
 * parses. The callback runs on that background thread, and a null callback starts nothing.
 */
package com.hg.cloudsandsheep.analytics;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient {
       
       private static final String NTP_SERVER = "pool.ntp.org"; 

       
       /**
        * Returns at once; the outcome arrives only through the callback, which gets at most one of
        * its two methods called per request.
        */
       public static void requestNtpTime(final SntpCallback callback) {
               if (callback != null) {
                       Thread t = new Thread(new Runnable() {
                               public void run() {
                                       try {
                                               DatagramSocket socket = new DatagramSocket();
                                               // With a 10000 ms timeout, receive throws
                                               // SocketTimeoutException, which is an IOException,
                                               // so an unanswered request ends in onNtpFailure
                                               // instead of blocking the thread forever.
                                               socket.setSoTimeout(10000);
                                               InetAddress address = InetAddress.getByName(NTP_SERVER);
                                               byte[] buffer = new NtpMessage().toByteArray();
                                               DatagramPacket packet = new DatagramPacket(buffer, buffer.length, address, 123);
                                               // transmit timestamp in NTP seconds (since 1900)
                                               NtpMessage.encodeTimestamp(packet.getData(), 40, (System.currentTimeMillis() / 1000.0) + 2208988800.0);
                                               
                                                socket.send(packet); 
                                               
                                               // Reuses the request buffer, so the reply overwrites
                                               // the request bytes in place.
                                               packet = new DatagramPacket(buffer, buffer.length);
                                                socket.receive(packet);
                                               
                                               // Uses the same conversion as the send stamp: 1000
                                               // ms past the Unix epoch gives 1.0 + 2208988800.0 =
                                               // 2208988801.0 NTP seconds.
                                               double destinationTimestamp = (System.currentTimeMillis() / 1000.0) + 2208988800.0;
                                               NtpMessage msg = new NtpMessage(packet.getData());
                                               double roundTripDelay = (destinationTimestamp - msg.originateTimestamp) -
                                                       (msg.transmitTimestamp - msg.receiveTimestamp);
                                               double localClockOffset = ((msg.receiveTimestamp - msg.originateTimestamp) +
                                                    (msg.transmitTimestamp - destinationTimestamp)) / 2;
                                               
                                               socket.close();
                                               
                               // Delivers the parsed receiveTimestamp as a double in NTP-epoch
                               // seconds, not Unix milliseconds, so subtract 2208988800 and
                               // multiply by 1000 to compare it with System.currentTimeMillis().
                               callback.onNtpReceived(msg.receiveTimestamp);
                                       } catch(IOException e) {
                       callback.onNtpFailure(e);
                                       }
                               }
                       });
                       t.start();
               }
       }
       
       public interface SntpCallback {
               
               void onNtpReceived(double time);
               void onNtpFailure(Exception e);
               
       }
}
