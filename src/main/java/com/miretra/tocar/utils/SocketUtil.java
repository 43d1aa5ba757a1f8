/*
 * Keeps one string-encoded TCP connection open and redials it from a polling task whenever a
 * shared flag marks it as lost. startConnection subscribes to the cached observable from connect
 * on an io thread and handles the result on the Android main thread. On success it stores the
 * Connection, starts reading through receive, and calls the connect-success and reconnect
 * listeners. Errors from dialing or reading set isNeedReconnect, and reconnectExcute checks that
 * flag together with isConnecting on each 3-second tick so that dials never overlap. send writes
 * through the current connection, and close stops the polling, drops listeners and closes the
 * socket.
 */
package com.miretra.tocar.utils;

import com.code19.library.L;
import com.miretra.tocar.net.base.RetroUtil;

import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.reactivex.netty.channel.Connection;
import io.reactivex.netty.protocol.tcp.client.TcpClient;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocketUtil {

    /**
     * Passed as the first argument to every L.d call in this class except the first one in send.
     */
    private String tag = "TCPConnection";

    /**
     * Every listener is optional, and each call site checks for null first; close clears only the
     * receive and connect-success listeners.
     */
    private OnReceiveListener mReceiveListener;
    private OnConnectSuccessListener mConnectSuccessListener;
    private OnReconnectListener mOnReconnectListener;
    private OnConnectionLoseListener mOnConnectionLoseListener;

    /**
     * 连接
     */
    private Observable<Boolean> connection;
    /**
     * 当前连接
     */
    private Connection<String, String> mConnection;
    /**
     * 是否需要重新连接
     */
    private boolean isNeedReconnect = false;
    /**
     * 是否正在连接
     */
    private boolean isConnecting = false;

    /**
     * Setters return this so that listeners can be chained before startConnection.
     */
    public SocketUtil setOnReconnectListener(OnReconnectListener onReconnectListener) {
        mOnReconnectListener = onReconnectListener;
        return this;
    }

    public SocketUtil setOnConnectionLoseListener(OnConnectionLoseListener onConnectionLoseListener) {
        mOnConnectionLoseListener = onConnectionLoseListener;
        return this;
    }

    /**
     * 连接
     */
    private Observable<Boolean> connect() {
        // The Observable is built once and cached; because Observable.create runs its lambda per
        // subscription, each later subscription from a reconnect tick issues a fresh TcpClient
        // connection request.
        if (connection == null) {
            // The polling task starts only here, the first time the observable is built.
            startReconnectTask();
            connection = Observable.create(subscriber ->
                    TcpClient.newClient(RetroUtil.host("203.0.113.10"), RetroUtil.port(2333))// 连接的ip：port->端口
                            .<String, String>addChannelHandlerLast("decoder", () -> new StringDecoder())// 解码器，当前是字符串解码
                            .<String, String>addChannelHandlerLast("encoder", () -> new StringEncoder())// 编码器，当前是字符串编码
                            .createConnectionRequest()
                            .subscribe(new Observer<Connection<String, String>>() {
                                @Override
                                public void onCompleted() {
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Connection<String, String> connection) {
                                    // Stored before emitting true, so that startConnection's
                                    // onNext finds mConnection set when it calls receive.
                                    mConnection = connection;
                                    subscriber.onNext(true);
                                }
                            })
            );
        }
        return connection;
    }

    /**
     * 接收数据
     */
    private void receive() {
        // Reads from whatever connection connect stored last; it does nothing before the first
        // successful dial.
        if (mConnection != null) {
            mConnection.
                    getInput()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            if (mOnConnectionLoseListener != null) {
                                mOnConnectionLoseListener.onConnectionLose();
                            }
                            // Raising the flag makes the next 3-second tick redial; onCompleted
                            // does not set it.
                            isNeedReconnect = true;
                        }

                        @Override
                        public void onNext(String s) {
                            L.d(tag, "收到消息:" + s);
                            if (mReceiveListener != null) {
                                mReceiveListener.onReceive(s);
                            }
                        }
                    });
        }
    }

    /**
     * 发送数据
     */
    public void send(String msg, OnSendSuccessListener listener) {
        L.d("发送数据:" + msg);
        //当前发送的是字符串，对应的我们在连接的时候设置了 StringEncoder编码器
        if (mConnection == null) {
            L.d(tag, "发送失败");
            return;
        }
        // The listener runs only on completion of the write; a write error does not reach it.
        mConnection.writeString(Observable.just(msg))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                }, throwable -> {
                    L.d(tag, "发送失败");
                }, () -> {
                    if (listener != null) {
                        listener.onSendSuccess();
                    }
                });
    }

    /**
     * 开始连接
     */
    public SocketUtil startConnection() {
        L.d(tag, "正在连接...");
        // Set before subscribing so that ticks skip while a dial is pending; both onError and
        // onNext clear it.
        isConnecting = true;
        Observable<Boolean> observable = connect()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                isConnecting = false;
                isNeedReconnect = true;
            }

            @Override
            public void onNext(Boolean aBoolean) {
                isConnecting = false;
                L.d(tag, "连接成功");
                receive();

                if (mConnectSuccessListener != null)
                    mConnectSuccessListener.onConnect(SocketUtil.this);

                // A true flag here means this success followed a lost or failed link. For example,
                // the first dial fails, the tick at 3 s redials, and if that succeeds at about 3.2
                // s the reconnect listener fires about 500 ms later, on an io thread rather than
                // the main thread.
                if (isNeedReconnect && mOnReconnectListener != null) {
                    L.d(tag, "重新连接成功");
                    Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> mOnReconnectListener.onReconnect(SocketUtil.this));
                }
                // Cleared only after the reconnect check above has read it.
                isNeedReconnect = false;
            }
        });
        return this;
    }

    /**
     * 开始重连任务
     */
    public void startReconnectTask() {
        // Any current connection is closed before polling begins.
        if (mConnection != null) {
            mConnection.closeNow();
        }
        // The first tick comes after 3 s and then every 3 s; ticks are observed on the main
        // thread, where the connect and read callbacks also change the flags.
        Observable.interval(3, 3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reconnectExcute);
    }

    /**
     * A single Subscriber instance, so that close can stop the interval by unsubscribing it.
     */
    private Subscriber<Long> reconnectExcute = new Subscriber<Long>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Long aLong) {
            if (isNeedReconnect && !isConnecting) {
                // Closes the previous socket before opening a new one, so at most one is left open
                // by this path.
                if (mConnection != null) {
                    mConnection.closeNow();
                }
                startConnection();
            }
        }
    };

    /**
     * 关闭连接
     */
    public void close() {
        try {
            L.d(tag, "TCP任务被取消");
            // Stops further ticks; resetting isNeedReconnect below also keeps any pending tick
            // from redialing.
            reconnectExcute.unsubscribe();
            mReceiveListener = null;
            mConnectSuccessListener = null;
            if (mConnection != null) {
                mConnection.ignoreInput();
                mConnection.closeNow();
            }
            isNeedReconnect = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public SocketUtil setOnReceiveListener(OnReceiveListener listener) {
        mReceiveListener = listener;
        return this;
    }

    public SocketUtil setOnConnectSuccessListener(OnConnectSuccessListener listener) {
        mConnectSuccessListener = listener;
        return this;
    }

    /**
     * Callback contracts; OnConnect and OnReconnect receive this SocketUtil so that they can call
     * send.
     */
    public interface OnReceiveListener {
        void onReceive(String msg);
    }

    public interface OnSendSuccessListener {
        void onSendSuccess();
    }

    public interface OnConnectionLoseListener {
        void onConnectionLose();
    }

    public interface OnConnectSuccessListener {
        void onConnect(SocketUtil connection);
    }

    public interface OnReconnectListener {
        void onReconnect(SocketUtil connection);
    }
}
