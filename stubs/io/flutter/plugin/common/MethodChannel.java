// Stand-in for Flutter's MethodChannel: only the Result callback type is used.
package io.flutter.plugin.common;

public class MethodChannel {

    public interface Result {

        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
