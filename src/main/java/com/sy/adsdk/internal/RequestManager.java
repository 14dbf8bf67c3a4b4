/*
 * Coordinates network ad requests by key. A request submitted with handlePending while an
 * unfinished request for the same key is stored is parked in a pending list. resumePending
 * releases the key and resubmits those waiters without that check. Submitted requests pass through
 * a queue sorted by RequestTask's natural order before reaching the ThreadPools executor.
 * cancelRequest flags the stored request, discards its waiters, releases the key and asks its
 * connection to cancel.
 */
package com.sy.adsdk.internal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestManager {
    public AdManagerHolder context;
    public AdStorage config;
    /**
     * Holds the latest submitted request for each key. Its presence is what makes a later
     * submission with handlePending wait.
     */
    public final Map<String, RequestTask> requestsByKey =
            Collections.synchronizedMap(new HashMap<String, RequestTask>());
    /**
     * Waiters for each key. Copy-on-write lists let resumePending iterate over a snapshot while
     * submitRequest appends.
     */
    public final Map<String, CopyOnWriteArrayList<RequestTask>> pendingRequests =
            new ConcurrentHashMap<>();

    /**
     * ArrayDeque is not thread-safe by itself, so every access to it in this class is inside
     * synchronized(requestQueue).
     */
    public final Deque<RequestTask> requestQueue = new ArrayDeque<>();

    public RequestManager(AdManagerHolder context, AdStorage config) {
        this.context = context;
        this.config = config;
    }

    public AdStorage getConfig() {
        return config;
    }

    /**
     * Returns a builder preset to fetch from the network for the given key.
     */
    public RequestBuilder createRequest(String adsKey) {
        RequestBuilder r = new RequestBuilder(context, this);
        RequestParams params = r.params;
        params.source = RequestParams.Source.NETWORK;
        params.key = adsKey;
        return r;
    }

    /**
     * Removes the key first, so the resubmitted waiters are not parked again. It then submits each
     * waiter with handlePending false and removes exactly those from the list, so any waiter
     * appended during the loop stays pending.
     */
    public void resumePending(String key) {
        try {
            requestsByKey.remove(key);
            if (pendingRequests.containsKey(key)) {
                List<RequestTask> requests = pendingRequests.get(key);
                List<RequestTask> list = new ArrayList<>();
                if (requests != null) {
                    if (!requests.isEmpty()) {
                        if (Logger.enabled) {
                            Logger.log("前一次网络请求" + key + "结束，开始执行pending request");
                        }
                        for (RequestTask r : requests) {
                            submitRequest(r, false);
                            list.add(r);
                        }
                        requests.removeAll(list);
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger.logException(throwable);
        }

    }

    public void submitRequest(RequestTask r, boolean handlePending) {
        try {
            if (Logger.enabled) {
                RequestParams params = r.params;
                Logger.log("submitRequest key=" + r.key + ", id=" + (params != null ? params.id : 0L));
            }
            // When an earlier request for the key is stored, the new one is parked. If that
            // earlier request has already finished, the new one is taken out of the list again and
            // submitted at once.
            if (handlePending && requestsByKey.containsKey(r.key)) {
                RequestTask existingRequest = requestsByKey.get(r.key);
                if (existingRequest != null) {
                    CopyOnWriteArrayList<RequestTask> pendingList = pendingRequests.computeIfAbsent(r.key, k -> new CopyOnWriteArrayList<>());
                    pendingList.add(r);
                    if (!existingRequest.finished) {
                        if (Logger.enabled) {
                            Logger.log("前一次网络加载" + existingRequest.key + "未完成，进入pending列表等待");
                        }
                        return;
                    } else {
                        pendingList.remove(r);
                    }
                }
            }
            // The new request replaces any earlier entry and becomes the one that later
            // submissions check against.
            requestsByKey.put(r.key, r);
            synchronized (requestQueue) {
                requestQueue.add(r);
                if (!requestQueue.isEmpty()) {
                    //取第一个
                    List<RequestTask> list = new ArrayList<>(requestQueue);
                    // Sorts a snapshot and hands only its first element to the executor, then
                    // removes it from the queue. For example, with tasks A and B queued and A
                    // sorting first, A is submitted and B waits for the next submitRequest call.
                    Collections.sort(list);
                    for (RequestTask option : list) {
                        if (ThreadPools.getExecutor() != null) {
                            ThreadPools.getExecutor().submit(option);
                        }
                        requestQueue.remove(option);
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger.INSTANCE.logException(throwable);
        }

    }

    public void cancelRequest(String key) {
        try {
            // cancel the running request
            RequestTask in = requestsByKey.get(key);
            if (in != null) {
                try {
                    // Sets the flag before anything else. The pending list is then dropped, the
                    // key released, and finally the connection cancelled.
                    in.cancelled = true;
                    // Drops the pending requests for the key first, then clears the key.
                    pendingRequests.remove(key);
                    // The pending list is already removed at this point, so resumePending only
                    // clears the key.
                    in.manager.resumePending(in.key);
                    in.connection.cancel(in);
                } catch (Throwable e) {
                    Logger.INSTANCE.logException(e);
                }
            }

            // drop the pending requests
            if (pendingRequests.containsKey(key)) {
                // Also covers keys that have waiters but no stored request.
                pendingRequests.remove(key);
            }

        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }

    }

}
