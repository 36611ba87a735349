/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the failure a read
 * reports. The in-process tree never fails, so nothing creates one.
 */
package com.google.firebase.database;

public class DatabaseError {
}
