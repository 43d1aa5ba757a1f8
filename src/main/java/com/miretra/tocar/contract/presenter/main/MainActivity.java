/*
 * Runs the main map screen of a car-sharing client. It tracks the user's location, loads nearby
 * cars or parking lots, draws them as clustered markers, and guides the user from reserving a car
 * to unlocking and driving it. The mode held in mMAINSTATUS decides what each location fix
 * triggers. In NORMAl it refreshes cars while isNeedUpdateCar allows, in TRAVELING it loads parks,
 * and server replies and countdowns move the screen between modes. Lock commands go as JSON lines
 * over a socket from SocketUtil. Packets made while disconnected wait in waitToSend until
 * sendReconnect flushes them. Replies are rebuilt from fragments in handleMessage, and RxBus
 * events end a trip or close the socket.
 */
package com.miretra.tocar.contract.presenter.main;

import android.Manifest;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.droidlover.xdroidmvp.router.Router;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.miretra.tocar.R;
import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.base.MApplicationLike;
import com.miretra.tocar.base.RxBus;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.bean.main.ParkBean;
import com.miretra.tocar.bean.personal.OrderBean;
import com.miretra.tocar.bean.socket.LockBean;
import com.miretra.tocar.bean.socket.LockResponseBean;
import com.miretra.tocar.clustering.ClusterItem;
import com.miretra.tocar.clustering.ClusterManager;
import com.miretra.tocar.contract.view.main.VMain;
import com.miretra.tocar.databinding.ActivityMainBinding;
import com.miretra.tocar.net.base.ApiException;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.main.MainNS;
import com.miretra.tocar.net.start.PersonalNS;
import com.miretra.tocar.utils.Cache;
import com.miretra.tocar.utils.DensityUtil;
import com.miretra.tocar.utils.OverlayManager;
import com.miretra.tocar.utils.SocketUtil;
import com.miretra.tocar.utils.Time;
import com.miretra.tocar.utils.WalkingRouteOverlay;
import com.code19.library.CoordinateTransformUtil;
import com.code19.library.GsonUtil;
import com.code19.library.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own listener for location fixes, map loading and route-plan results, so all
 * three SDK callbacks land on this instance.
 */
public class MainActivity extends BaseBindingActivity<VMain> implements
        BDLocationListener, BaiduMap.OnMapLoadedCallback, OnGetRoutePlanResultListener {

    /**
     * The current mode gates behaviour across the class: car list requests and marker taps act
     * only in NORMAl, the reservation timeout acts only in RESERVATION, and following the user
     * plus loading parks happens only in TRAVELING.
     */
    private enum MAINSTATUS {
        NORMAl,//正常
        RESERVATION,//预约
        TRAVELING//行程
    }

    /**
     * Null until initData sets it to NORMAl.
     */
    private MAINSTATUS mMAINSTATUS;

    /**
     * Raw fix in the gcj02 system requested in startLocation. It stays null until the first fix,
     * yet reserveCar, getParkList, checkreservedCar and the trip-end handler all read it.
     */
    private LatLng latLng;//定位得到的坐标

    //-------------------地图参数------------------------
    private MapView mMapView;
    private BaiduMap mMap;
    /**
     * Draws every car or park marker. clearMap, addMarkers, addPark, clearPlan and the countdown
     * all empty and refill it.
     */
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Maps a car id to its bean for marker taps. addMarkers fills it and clearMap empties it, so
     * after addPark or a reservation no tap opens a car sheet.
     */
    private Map<Integer, CarBean> mCarBeanMap;

    //定位类
    private LocationClient mlocationClient = null;
    //定位参数
    private LocationClientOption mLocationOption = null;
    /**
     * Makes the reservation check and the first centring run on the first fix only, not on every
     * 5-second update.
     */
    private boolean isFirstLoc = true;
    /**
     * Maps a car id to its marker item. addMarkers rebuilds it and clearMap leaves it alone, so
     * the pager and go() can still find markers after the map is cleared.
     */
    private Map<Integer, MyItem> mItems;

    /**
     * True for one second after a back press; a second press in that window exits the app.
     */
    private boolean canBack = false;

    /**
     * Trip-end subscription, released in onDestroy along with cancelSubscription and
     * closeSubscription.
     */
    private Subscription subscription;
    private Subscription cancelSubscription;

    //---------------------路径规划------------------
    OverlayManager routeOverlay = null;
    /**
     * Created in initCalculator and destroyed in onDestroy; its walking results arrive in
     * onGetWalkingRouteResult.
     */
    RoutePlanSearch mSearch = null;
    /**
     * Marker of the car the current route leads to. It is pulled off the clusters when the route
     * arrives and comes back when clearPlan re-adds cachedItems.
     */
    private MyItem removedItem;

    private Subscription closeSubscription;

    @Override
    public VMain newV() {
        return new VMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Baidu map SDK must be initialised before any MapView is inflated, and the socket is
        // opened early, so both steps run ahead of super.onCreate.
        setNeedWake(true);
        BCPay.initWechatPay(this, "WECHAT_APP_ID");
        SDKInitializer.initialize(getApplicationContext());
        initTCP();
        super.onCreate(savedInstanceState);

        //订阅
        subscription = RxBus.getDefault().toObservable(LockResponseBean.class)
                .subscribe(response -> {
                    // Command 201 ends the trip. initTCP builds a new socket only if closeTCP has
                    // nulled mSocketUtil. The forced refresh then reloads cars around the last
                    // fix, and the mode returns to NORMAl.
                    if (response.getCmd() == 201) {
                        getV().closeTravelingSheet();
                        //切换回普通模式
                        initTCP();
                        L.d("行程结束");
                        isNeedUpdateCar = true;
                        // gcj02towgs84 is given longitude first, and index 1 of its result is used
                        // as latitude and index 0 as longitude.
                        double[] wgs84 = CoordinateTransformUtil.gcj02towgs84(latLng.longitude, latLng.latitude);
                        getCarList(wgs84[1], wgs84[0]);
                        setMAINSTATUS(MAINSTATUS.NORMAl);
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                });

        cancelSubscription = RxBus.getDefault().toObservable(LockBean.class)
                .subscribe(lockBean -> {
                    // A LockBean carrying command 202 posted on the bus tears the socket down.
                    if (lockBean.getCmd() == 202) {
                        closeTCP();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }

    @Override
    public void onBackPressed() {
        // The first press only warns. The flag is set on every press, and the timer below clears
        // it one second later.
        if (canBack) {
            MApplicationLike.exit();
        } else {
            Toast.makeText(getActivity(), "再按一次退出", Toast.LENGTH_SHORT).show();
        }
        canBack = true;
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> canBack = false);
    }

    public MAINSTATUS getMAINSTATUS() {
        return mMAINSTATUS;
    }

    public void setMAINSTATUS(MAINSTATUS MAINSTATUS) {
        mMAINSTATUS = MAINSTATUS;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The mode is set before the cluster listeners are registered. The lookup maps are created
        // right after, and only the later callbacks read them.
        setMAINSTATUS(MAINSTATUS.NORMAl);
        getV().initUI();
        initCluster();
        mCarBeanMap = new HashMap<>();
        mItems = new HashMap<>();
    }

    //申请权限 定位 通话
    private void checkPermission() {
        // The grant result is ignored, and since onResume calls this method the request repeats on
        // every resume.
        RxPermissions permissions = new RxPermissions(getActivity());
        permissions.setLogging(true);
        permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                });
    }

    //开始定位
    public void startLocation() {
        // 声明LocationClient类  
        mlocationClient = new LocationClient(getActivity());
        // 注册监听函数  
        mlocationClient.registerLocationListener(this);
        // GPS with high-accuracy mode and a 5000 ms scan span give a new onReceiveLocation every
        // five seconds. That call is what drives the periodic car and park refreshes.
        mLocationOption = new LocationClientOption();
        mLocationOption.setOpenGps(true);
        mLocationOption.setNeedDeviceDirect(false);
        mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Results come back as gcj02, which onReceiveLocation later converts for drawing and
        // gcj02towgs84 converts for the server.
        mLocationOption.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        mLocationOption.setScanSpan(5000);
        mlocationClient.setLocOption(mLocationOption);
        mlocationClient.start();
    }

    //初始化地图和群集
    private void initCluster() {
        mMapView = getV().getBinding().mainMap;
        mMap = mMapView.getMap();
        // The cluster manager takes both map-status changes and marker clicks, so it can
        // re-cluster on zoom and send taps to its cluster and item listeners.
        mClusterManager = new ClusterManager<>(this, mMap);
        mMap.setOnMapStatusChangeListener(mClusterManager);
        mMap.setOnMapLoadedCallback(this);
        mMap.setOnMarkerClickListener(mClusterManager);
        // A cluster tap zooms the map to the bounds of its members so they split apart on the next
        // clustering pass.
        mClusterManager.setOnClusterClickListener(cluster -> {
            List<LatLng> latLngs = new ArrayList<LatLng>();
            for (MyItem item : cluster.getItems()) {
                latLngs.add(item.getPosition());
            }
            getV().zoomToSpan(latLngs);
            mClusterManager.cluster();
            return false;
        });
        mClusterManager.setOnClusterItemClickListener(item -> {
            // Items built with the one-argument constructor keep carId 0 and are skipped. Park ids
            // never appear in mCarBeanMap, so park taps fall through as well.
            if (item.getCarId() != 0) {
                if (mCarBeanMap.containsKey(item.getCarId())) {
                    if (getMAINSTATUS() == MAINSTATUS.NORMAl) {
                        showCardetailAndClearMap(mCarBeanMap.get(item.getCarId()));
                    }
                }
            }
            return false;
        });
        //关闭
        closeSubscription = RxBus.getDefault().toObservable(202, String.class)
                .subscribe(s -> {
                    closeAndReUpdate();
                }, throwable -> {
                    throwable.printStackTrace();
                });

        getV().getBinding().mainSheet.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sheet pages are offset by one from cachedCars: page 3 shows cachedCars[2].
                // Markers are restored before the map zooms to that car and the user, and then a
                // walking route is requested.
                if (cachedCars.size() > 0) {
                    clearPlan();
                    removedItem = mItems.get(cachedCars.get(position - 1).getId());
                    getV().zoomToSpan(removedItem.getPosition(), convertedLatlng);
                    search(removedItem.getPosition());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initCalculator();
    }

    //关闭划卡界面，重新全部更新数据
    public void closeAndReUpdate() {
        // Setting isNeedUpdateCar lets the next NORMAl fix fetch the car list again.
        getV().closeMainSheet();
        clearPlan();
        isNeedUpdateCar = true;
    }

    //关闭其他车辆并展开
    public void showCardetailAndClearMap(CarBean carBean) {
        // Refreshing is turned off so the list behind the open sheet stays stable. The bean from
        // mCarBeanMap is the same instance held in cachedCars, so indexOf finds its page.
        isNeedUpdateCar = false;
        if (!getV().isMainSheetShowon()) {
            getV().showMainSheet();
        }
        getV().updateMainSheetData(cachedCars, cachedCars.indexOf(carBean));
    }

    private void initCalculator() {
        // Route results go to this activity's onGet*RouteResult methods, and only the walking one
        // acts.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    private void search(LatLng endPos) {
        // Loading is shown here and closed when onGetWalkingRouteResult fires. The start point is
        // convertedLatlng, which is null before the first fix.
        getV().showLoading();
        PlanNode stNode = PlanNode.withLocation(convertedLatlng);
        PlanNode enNode = PlanNode.withLocation(new LatLng(endPos.latitude, endPos.longitude));
        mSearch.walkingSearch(new WalkingRoutePlanOption()
                .from(stNode)
                .to(enNode));
    }

    public void clearPlan() {
        // Re-adding cachedItems restores any marker hidden for a route, and it also replaces park
        // markers with the last car set.
        if (cachedItems != null) {
            mClusterManager.clearItems();
            mClusterManager.addItems(cachedItems);
        }
        mClusterManager.cluster();
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
    }


    public void toMyPos() {
        getV().toPos(convertedLatlng);
    }

    //停止定位
    public void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stop();
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only a fix that isn't null is used. It is kept raw in latLng for server calls and
        // converted from COMMON (gcj02) to Baidu map coordinates for drawing.
        if (bdLocation != null) {
            latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            convertedLatlng = converter.coord(latLng).convert();
            //设置定位数据和精度信息
            MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                    .latitude(convertedLatlng.latitude).longitude(convertedLatlng.longitude).build();
            // Each NORMAl fix asks for cars, but getCarList returns early unless isNeedUpdateCar
            // is set.
            if (getMAINSTATUS() == MAINSTATUS.NORMAl) {
                //地图转GPS
                //-----------↓-------------
                double[] wgs84 = CoordinateTransformUtil.gcj02towgs84(latLng.longitude, latLng.latitude);
                getCarList(wgs84[1], wgs84[0]);
            }
            mMap.setMyLocationData(locData);
            // The reservation check runs once, on the first fix, because it needs latLng.
            if (isFirstLoc) {
                isFirstLoc = false;
                checkreservedCar();
                toMyPos();
            }
            // While travelling, the map follows the user without changing zoom, and the park list
            // reloads on every fix.
            if (getMAINSTATUS() == MAINSTATUS.TRAVELING) {
                getV().toPosWithoutZoom(convertedLatlng);
                getParkList();
            }
        }
    }

    //------------------------service and data filling 业务逻辑-------------------------------
    private List<CarBean> cachedCars;
    /**
     * Car markers from the last addMarkers call. clearPlan and the reservation timeout use them to
     * restore the map.
     */
    private List<MyItem> cachedItems;

    //获取附近车辆的GPS坐标
    private void getCarList(double lat, double lng) {
        // The flag is checked both here and in the callback, because a reservation or an opened
        // sheet can clear it while the request is in flight.
        if (isNeedUpdateCar) {
            new XApi<List<CarBean>>(getActivity())
                    .setOnSuccessListener(carBeen -> {
                        if (getMAINSTATUS() == MAINSTATUS.NORMAl && isNeedUpdateCar) {
                            // The sheet is seeded only with the first list; later lists replace
                            // cachedCars and the markers but not the sheet's starting data.
                            if (isFirstSetData) {
                                getV().setAndStartMainSheet(carBeen);
                                isFirstSetData = false;
                            }
                            cachedCars = carBeen;
                            addMarkers(carBeen);
                        }
                    })
                    .setOnNetExceptionListener(() -> {

                    })
                    .setObservable(XApi.get(MainNS.class).carList(50, lat, lng))
                    .setShowDialog(false)
                    .execute();
        }
    }

    private void getParkList() {
        // The map is cleared before the request and again in addPark, so whatever was drawn
        // meanwhile is dropped too.
        clearMap();
        double[] wgs84 = CoordinateTransformUtil.gcj02towgs84(latLng.longitude, latLng.latitude);
        new XApi<List<ParkBean>>(getActivity())
                .setOnSuccessListener(parkBeen -> {
                    addPark(parkBeen);
                })
                .setOnNetExceptionListener(() -> {
                })
                .setObservable(XApi.get(MainNS.class).parkList(5, wgs84[1], wgs84[0]))
                .setShowDialog(false)
                .execute();
    }

    //往地图上添加停车场
    private void addPark(List<ParkBean> cars) {
        // Park positions arrive as GPS and are written back converted. Each item gets isCar 0 for
        // the park icon. cachedItems is left alone, so clearPlan later brings back car markers.
        clearMap();
        List<MyItem> items = new ArrayList<>();
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        for (ParkBean car : cars) {
            LatLng latlng = new LatLng(car.getLat(), car.getLng());
            LatLng after = converter.coord(latlng).convert();
            car.setLat(after.latitude);
            car.setLng(after.longitude);
            items.add(new MyItem(after, car.getId(), 0));
        }
        mClusterManager.addItems(items);
        mClusterManager.cluster();
    }

    //检查用户是否有预约
    private void checkreservedCar() {
        // Success means an open reservation. The mode switches to RESERVATION, the socket is
        // re-authenticated for that car, and the car's GPS position is converted in place before
        // routing, zooming and starting the countdown.
        new XApi<CarBean>(getActivity())
                .setOnSuccessListener(carBean -> {
                    setMAINSTATUS(MAINSTATUS.RESERVATION);
                    getV().showUnlock(carBean);
                    reconnectCar = carBean;
                    sendReconnect(carBean);
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    LatLng latlng = new LatLng(carBean.getLat(), carBean.getLng());
                    LatLng after = converter.coord(latlng).convert();
                    carBean.setLat(after.latitude);
                    carBean.setLng(after.longitude);
                    clearMap();
                    search(new LatLng(carBean.getLat(), carBean.getLng()));
                    getV().zoomToSpan(new LatLng(convertedLatlng.latitude, convertedLatlng.longitude),
                            new LatLng(carBean.getLat(), carBean.getLng()));
                    countDown(carBean);
                })
                .setOnApiExceptionListener(e -> {
                    // Code 515 leads on to the check for an order in progress. Code 503 silently
                    // stops car refreshing, and any other code is shown as a toast.
                    if (e.getCode() == 515) {
                        checkUnfinishOrder();
                    } else if (e.getCode() != 503) {
                        getV().showToastOnCenter(e.getMessage());
                    } else {
                        isNeedUpdateCar = false;
                    }
                })
                .setObservable(XApi.get(MainNS.class).unstartOrder(getSavedUser().getId(),
                        getSavedUser().getSession(), latLng.latitude, latLng.longitude))
                .setShowDialog(false)
                .execute();
    }


    //检查是否有进行中的订单
    private void checkUnfinishOrder() {
        // Success means a trip is under way. A LockResponseBean is built for the traveling sheet,
        // and its order part is filled by a JSON round trip of the car bean, so only fields with
        // matching names carry over.
        new XApi<CarBean>(getActivity())
                .setOnSuccessListener(carBean -> {
                    setMAINSTATUS(MAINSTATUS.TRAVELING);
                    sendReconnect(carBean);
                    reconnectCar = carBean;
                    LockResponseBean lockResponseBean = new LockResponseBean();
                    lockResponseBean.setType(carBean.getType());
                    lockResponseBean.setLicense_plate(carBean.getLicense_plate());
                    lockResponseBean.setOrder(new GsonBuilder().create()
                            .fromJson(new GsonBuilder().create().toJson(carBean), LockResponseBean.OrderBean.class));
                    getParkList();
                    getV().showTravelingSheet(lockResponseBean);

                })
                .setOnApiExceptionListener(e -> {
                    // Code 516 passes silently; any other code is shown as a toast.
                    if (e.getCode() != 516) {
                        getV().showToastOnCenter(e.getMessage());
                    }
                })
                .setObservable(XApi.get(MainNS.class).unfinishOrder(getSavedUser().getId(),
                        getSavedUser().getSession()))
                .setShowDialog(false)
                .execute();
    }

    private Observable<Long> mObservable;
    private Subscription mSubscription;

    /**
     * Cancels any running countdown so only one ticks at a time.
     */
    private void countDown(CarBean car) {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        //0.5h = 1800 0.25 = 900
        long countdown = 900 - ((System.currentTimeMillis() / 1000L) - car.getCreate_at());
        mObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        if (countdown > 0) {
            mSubscription = mObservable
                    .map(aLong -> countdown - aLong)
                    .take((int) countdown + 1)
                    .subscribe(aLong -> {
                        // At zero, a reservation that is still pending is dropped: the sheet shows
                        // 0:00, the mode returns to NORMAl and the cached car markers come back.
                        if (aLong <= 0) {
                            if (!MainActivity.this.isFinishing()) {
                                if (getMAINSTATUS() == MAINSTATUS.RESERVATION) {
                                    getV().getBinding().unlockSheet.updateTime("0:00");
                                    getV().showTimeout();
                                    getV().closeUnlock();
                                    mClusterManager.clearItems();
                                    setMAINSTATUS(MAINSTATUS.NORMAl);
                                    isNeedUpdateCar = true;
                                    if (cachedItems != null) {
                                        mClusterManager.addItems(cachedItems);
                                        mClusterManager.cluster();
                                    }
                                }
                            }
                        } else {
                            if (!MainActivity.this.isFinishing()) {
                                getV().getBinding().unlockSheet.updateTime(new Time(0, 0, aLong.intValue()) + "");
                            }
                        }
                    });
        }

    }

    //------------------Service------------------
    private LockBean lockPacket;
    private LockResponseBean lockResponse;
    private Gson mGson;
    private SocketUtil mSocketUtil;

    /**
     * Builds a socket only when none exists. On connect, or on reconnect, sendReconnect
     * re-authenticates for reconnectCar and flushes queued packets. Losing the connection clears
     * isConnected so that send queues instead.
     */
    private void initTCP() {
        if (mSocketUtil == null) {
            mSocketUtil = new SocketUtil();
            mSocketUtil
                    .setOnConnectSuccessListener(socketUtil -> {
                        isConnected = true;
                        getV().closeLoading();
                        sendReconnect(reconnectCar);
                    })
                    .setOnReceiveListener(s -> {
                        handleMessage(s);
                    })
                    .setOnReconnectListener(socketUtil -> {
                        sendReconnect(reconnectCar);
                    })
                    .setOnConnectionLoseListener(() -> {
                        L.d("连接丢失");
                        isConnected = false;
                    })
                    .startConnection();
            mGson = new Gson();
        }
    }

    /**
     * temp holds a partial reply across calls to handleMessage. waitToSend holds packets made
     * while offline, and isUnlocked is set by command 202.
     */
    private String temp = "";
    private List<String> waitToSend = new ArrayList<>();
    private boolean isUnlocked = false;

    /**
     * Replies are rebuilt from fragments. A piece starting with "{" and not ending in "}" begins a
     * new buffer, and a piece with neither brace is appended. A piece ending in "}" is parsed on
     * its own if it also starts with "{"; otherwise it is appended and the whole buffer is parsed.
     */
    private void handleMessage(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (!s.endsWith("}")) {
                if (s.startsWith("{")) {
                    temp = s;
                } else if (!s.startsWith("{") && s.endsWith("}")) {
                    temp += s;
                    lockResponse = mGson.fromJson(temp, LockResponseBean.class);
                } else {
                    temp += s;
                }
                return;
            } else {
                if (s.startsWith("{")) {
                    lockResponse = mGson.fromJson(s, LockResponseBean.class);
                } else {
                    temp += s;
                    lockResponse = mGson.fromJson(temp, LockResponseBean.class);
                }
            }
            // Command 202 starts the trip: the mode becomes TRAVELING, and the plate and type come
            // from the reserved car if there is one. Command 203 only refreshes the traveling
            // sheet.
            if (lockResponse.getCmd() == 202) {
                setMAINSTATUS(MAINSTATUS.TRAVELING);
                isUnlocked = true;
                if (reservedCar != null) {
                    lockResponse.setLicense_plate(reservedCar.getLicense_plate());
                    lockResponse.setType(reservedCar.getType());
                }
                getParkList();
                getV().showTravelingSheet(lockResponse);
            } else if (lockResponse.getCmd() == 203) {
                getV().getBinding().tsheet.setData(lockResponse);
            }
        }
    }

    private LockBean createPackage(int cmd, String orderId, String id) {
        // The single lockPacket field is overwritten on each call. Callers serialise the result at
        // once, so the earlier packet is not needed.
        lockPacket = new LockBean();
        lockPacket.setCmd(cmd);
        lockPacket.setOrderId(orderId);
        lockPacket.setId(id);
        lockPacket.setUserId(getSavedUser().getId());
        lockPacket.setSession(getSavedUser().getSession());
        return lockPacket;
    }

    //预约
    private CarBean reservedCar;

    //预约
    public void reserveCar(CarBean car) {
        //gps-----------↓--------------
        double[] wgs84 = CoordinateTransformUtil.gcj02towgs84(latLng.longitude, latLng.latitude);
        new XApi<CarBean>(getActivity())
                .setOnSuccessListener(carBean -> {
                    reservedCar = carBean;
                    setMAINSTATUS(MAINSTATUS.RESERVATION);
                    getV().showUnlock(carBean);
                    // Clearing the map leaves only the reserved flow visible, and countDown starts
                    // the reservation timeout.
                    clearMap();
                    countDown(carBean);
                })
                .setOnApiExceptionListener(e -> {
                    if (e.getCode() == 510) {
                        getUnpaidOrder();
                    } else if (e.getCode() != 508 && e.getCode() != 509 && e.getCode() != 514 && e.getCode() != 513) {
                        getV().showToastOnCenter(e.getMessage());
                    }
                })
                .setObservable(XApi.get(MainNS.class).reserveCar(getSavedUser().getId(),
                        getSavedUser().getSession(), car.getId(), wgs84[1], wgs84[0]))
                .execute();
    }


    //闪灯开锁用的是101
    //直接开锁用的是102

    //------------------闪灯----------------------
    private Subscription flashSubscription;
    private Subscription unlockTimeoutSubscription;
    private CarBean reconnectCar;//重连要用的车

    public void sendFlash(CarBean car) {
        // Remembered so that reconnects and returnCar act on this car.
        reconnectCar = car;
        if (flashSubscription != null) {
            flashSubscription.unsubscribe();
        }
        // Sends 10 packets at one-second steps: values run 9 down to 0, so the log counts 1 to 10.
        // A new call cancels the previous sequence.
        long countdown = 9;
        flashSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> countdown - aLong)
                .take((int) countdown + 1)
                .subscribe(aLong -> {
                    L.d("第" + (10 - aLong) + "次闪灯");
                    String p = GsonUtil.objectToJson(createPackage(101, car.getOrder_id() + "", car.getHard_id()));
                    send(p);
                });

    }

    public void sendUnlock(CarBean car) {
        reconnectCar = car;
        // The packet goes out at once, or is queued if offline, and a 20-second watch for the
        // unlock reply starts.
        String p = GsonUtil.objectToJson(createPackage(102, car.getOrder_id() + "", car.getHard_id()));
        send(p);
        startUnlockTimeout();
    }

    private boolean isConnected = false;

    private void send(String s) {
        // Packets end with "\r". While disconnected they are queued and later sent by
        // sendReconnect.
        if (isConnected) {
            mSocketUtil.send(s + "\r", () -> {
            });
        } else {
            waitToSend.add(s);
        }
    }

    //开锁总共20秒
    public void startUnlockTimeout() {
        // After 20 s on the IO scheduler, a check on the main thread reports a timeout unless a
        // command 202 has set isUnlocked.
        unlockTimeoutSubscription = Observable.timer(20, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!isUnlocked) {
                        getV().closeLoading();
                        getV().showToastOnCenter("解锁超时");
                    }
                });
    }

    //开锁跳转还车
    public void returnCar() {
        // Reads reconnectCar, which is set only by the flash, unlock, reservation-check and
        // trip-check paths.
        Router.newIntent(getActivity())
                .putString("hardId", reconnectCar.getHard_id())
                .putString("orderId", reconnectCar.getOrder_id() + "")
                .to(ReturnActivity.class)
                .launch();
    }

    /**
     * The 103 packet goes first, then the queue is flushed. The queue is copied and cleared before
     * resending because send re-adds each packet while still disconnected. Without the copy the
     * loop would change the list it walks over.
     */
    private void sendReconnect(CarBean car) {
        if (car != null) {
            String p = GsonUtil.objectToJson(createPackage(103, car.getOrder_id() + "", car.getHard_id()));
            send(p);
            L.d("重连认证已发送");
            List<String> pending = new ArrayList<>(waitToSend);
            waitToSend.clear();
            for (String s : pending) {
                L.d("正在发送上一次连接丢失存储的数据:" + s);
                send(s);
            }
        }
    }

    //取消预约
    public void disappointmentCar(CarBean car) {
        // Success removes the cached "appointment" entry, hides the unlock sheet, returns to
        // NORMAl with refreshing on, and stops the reservation countdown.
        new XApi<CarBean>(getActivity())
                .setOnSuccessListener(carBean -> {
                    Cache.get(getActivity()).remove("appointment");
                    getV().getBinding().unlockSheet.hide();
                    setMAINSTATUS(MAINSTATUS.NORMAl);
                    isNeedUpdateCar = true;
                    closeSubscription(mSubscription);
                })
                .setOnApiExceptionListener(e -> {
                    if (e.getCode() == 510) {
                        getUnpaidOrder();
                    } else {
                        getV().showToastOnCenter(e.getMessage());
                    }
                })
                .setObservable(XApi.get(MainNS.class).disappointmentCar(getSavedUser().getId(),
                        getSavedUser().getSession(), car.getId(), car.getOrder_id()))
                .execute();
    }

    private void getUnpaidOrder() {
        // Errors are ignored; success shows the unpaid order.
        new XApi<OrderBean>(getActivity())
                .setOnSuccessListener(orderBean -> getV().showUnpaidOrder(orderBean))
                .setOnApiExceptionListener(e -> {
                })
                .setObservable(XApi.get(PersonalNS.class).unpaidOrder(getSavedUser().getId(),
                        getSavedUser().getSession()))
                .execute();
    }

    //---------------------UTILS 工具类-----------------------------
    public void clearMap() {
        // Empties the car lookup and every marker but keeps mItems and cachedItems, so clearPlan
        // can restore the car markers.
        mCarBeanMap.clear();
        mClusterManager.clearItems();
        mClusterManager.cluster();
    }

    //添加车标
    private void addMarkers(List<CarBean> cars) {
        // Car positions arrive as GPS and are written back converted into the same beans. Each car
        // is then registered in mCarBeanMap and mItems and kept in cachedItems for restoring.
        clearMap();
        List<MyItem> items = new ArrayList<>();
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        //mItems.clear()  reset集合
        mItems.clear();
        for (CarBean car : cars) {
            LatLng latlng = new LatLng(car.getLat(), car.getLng());
            LatLng after = converter.coord(latlng).convert();
            car.setLat(after.latitude);
            car.setLng(after.longitude);
            mCarBeanMap.put(car.getId(), car);
            MyItem item = new MyItem(after, car.getId(), 1);
            mItems.put(car.getId(), item);
            items.add(item);
        }
        cachedItems = items;
        mClusterManager.addItems(items);
        mClusterManager.cluster();
    }

    public void go() {
        // Opens the first car of the server list. If there is no fix or no car data, refreshing
        // goes back on and a toast says none is nearby.
        isNeedUpdateCar = false;
        if (latLng != null && mItems != null && mItems.size() > 0 && cachedCars != null && cachedCars.size() > 0) {
            MyItem item = mItems.get(cachedCars.get(0).getId());
            showCardetailAndClearMap(mCarBeanMap.get(item.getCarId()));
        } else {
            isNeedUpdateCar = true;
            getV().showToastOnCenter("附近暂无可用车辆");
        }
    }

    @Override
    public void onMapLoaded() {
        // Hides the zoom buttons and sets zoom level 15 once the map has loaded.
        if (mMapView != null && mMap != null) {
            mMapView.showZoomControls(false);
            mMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .zoom(15)
                    .build()));
        }
    }

    /**
     * User position in Baidu map coordinates, used as the route start and for centring; null until
     * the first fix.
     */
    private LatLng convertedLatlng;
    /**
     * Gates car-list fetching: off while a sheet is open or after error 503, and back on after a
     * close, a cancellation, a timeout or the end of a trip.
     */
    private boolean isNeedUpdateCar = true;
    private boolean isFirstSetData = true;

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Closes the loading shown by search, then removes the target car's own marker before
        // checking for errors, so it stays hidden even when no route is found.
        getV().closeLoading();
        if (mClusterManager != null && removedItem != null) {
            mClusterManager.removeItem(removedItem);
            mClusterManager.cluster();
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            getV().showToastOnCenter("未找到路径");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            getV().showToastOnCenter("未找到路径");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Draws the first route line in place of any earlier overlay. On completion the map
            // centre moves to x = W/2, y = (H - 220dp)/2; on a 1080x1920 screen at density 3 that
            // is (540, 630).
            Observable.just(result.getRouteLines().get(0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(walkingRouteLine -> {
                        WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mMap);
                        if (routeOverlay != null) {
                            routeOverlay.removeFromMap();
                        }
                        routeOverlay = overlay;
                        overlay.setData(result.getRouteLines().get(0));
                        overlay.addToMap();
                    }, Throwable::printStackTrace, () -> {
                        mMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                                .targetScreen(new Point(DensityUtil.getScreenW(getActivity()) / 2,
                                        (DensityUtil.getScreenH(getActivity()) - DensityUtil.dip2px(getActivity(), 220)) / 2))
                                .build()));
                    });
        }

    }

    /**
     * Only walking routes are requested, so this and the other non-walking handlers are left
     * empty.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    /**
     * Marker item. carId holds a car id, a park id, or 0 from the one-argument constructor, and
     * isCar 1 picks the car icon while any other value picks the park icon.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private int carId = 0;
        private int isCar = 1;

        public MyItem(LatLng latLng) {
            mPosition = latLng;
        }

        public MyItem(LatLng latLng, int carId, int isCar) {
            this.mPosition = latLng;
            this.carId = carId;
            this.isCar = isCar;
        }

        public int getIsCar() {
            return isCar;
        }

        public int getCarId() {
            return carId;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Builds a new descriptor from the resource on each call.
            return BitmapDescriptorFactory.fromResource(isCar == 1 ? R.drawable.location_car : R.drawable.location_park);
        }
    }

    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return super.getStartMarker();
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return super.getTerminalMarker();
        }
    }

    private void closeSubscription(Subscription subscription) {
        // Null-safe and skips subscriptions that have already ended, so onDestroy can pass every
        // field whether or not it was ever set.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the socket, location updates and the map view, ends every timer and bus
        // subscription, then destroys the route search.
        closeTCP();
        //下播定位
        stopLocation();
        getV().getBinding().mainMap.onDestroy();

        closeSubscription(mSubscription);
        closeSubscription(subscription);
        closeSubscription(closeSubscription);
        closeSubscription(cancelSubscription);
        closeSubscription(flashSubscription);
        closeSubscription(unlockTimeoutSubscription);
        mSearch.destroy();

        getV().cancelSubscribe();
        super.onDestroy();
    }

    public void closeTCP() {
        L.d("MainActivity", "关闭TCP连接");
        // Nulling mSocketUtil lets the next initTCP open a fresh connection.
        if (mSocketUtil != null) {
            mSocketUtil.close();
        }
        mSocketUtil = null;
    }

    @Override
    protected void onResume() {
        // The map view follows the activity lifecycle, and permissions are requested again on each
        // resume.
        getV().getBinding().mainMap.onResume();
        super.onResume();
        checkPermission();
    }

    @Override
    protected void onPause() {
        // Pauses the map view along with the activity.
        getV().getBinding().mainMap.onPause();
        super.onPause();
    }
}
