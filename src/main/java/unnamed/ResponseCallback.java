package unnamed;

public interface ResponseCallback {
     void onResponse(@NonNull Emitter response);
}
