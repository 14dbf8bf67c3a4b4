// Stand-in for the barcode library's shaded protobuf runtime: a field type, named only as a type.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class g_2 {}
