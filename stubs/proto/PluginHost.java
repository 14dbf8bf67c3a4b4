// Stand-in for the barcode library's shaded protobuf runtime: a repeated field.
package proto;

import java.util.ArrayList;

public class PluginHost<E> extends ArrayList<E> {}
