/*
 * Declares the Android activity that hosts the Flutter UI, adding nothing beyond FlutterActivity's
 * inherited behavior.
 */
package com.example.i_d_e_a_l

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity()
