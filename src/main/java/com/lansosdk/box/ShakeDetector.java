/*
 * Detects a shake from accelerometer events and calls the listener once per shake. Each event
 * truncates the three axis values to ints and compares them with the previous event, and a large
 * change marks shaking. The callback fires on the first event more than 500 ms after the shaking
 * stopped, provided no further shaking came in between. A single shared instance holds the sensor
 * manager and all state.
 */
package com.lansosdk.box;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public final class ShakeDetector implements SensorEventListener{

	private Calendar mCalendar;
	private SensorManager mSM;
	private Sensor mSensor;
	private int lastX;
	private int lastY;
	private int lastZ;
	private boolean mIsListening = false;
	private boolean readyForEvent = false;
	private boolean mIsStarted = false;
	// 摇动的开始时间的毫秒数
	private long shaketime = 0;
	// 摇动状态标志: 0 初始, 1 静止, 2 摇动中
	private int shakeState = 0;
	private int screenOri = 1;
	private boolean flag = false;
	private ShakeListener listener;


	private static ShakeDetector instance = null;


	private ShakeDetector(Context context) {
		this.mSM = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		// 加速度传感器
		this.mSensor = this.mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	/**
	 * The first context passed creates the instance; later contexts are ignored.
	 */
	public static ShakeDetector getInstance(Context context) {
		if (instance == null) {
			instance = new ShakeDetector(context);
		}
		return instance;
	}

	/**
	 * Resets the shake state and previous axis values before registering for events, so the first
	 * event only records a baseline.
	 */
	public final void start() {
		// 初始化摇动状态
		shakeState = 0;
		readyForEvent = false;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
		mIsStarted = true;
		this.mSM.registerListener(this, this.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public final void setListener(ShakeListener paramShakeListener) {
		this.listener = paramShakeListener;
	}

	public final void stop() {
		this.mSM.unregisterListener(this);
		mIsStarted = false;
		flag = false;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int paramInt)
	{
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor == null) {
			return;
		}

		// 如果是加速度传感器
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float[]  values = event.values;// 传感器信息
			// 获取三个方向值
			int x = (int) values[0];
			int y = (int) values[1];
			int z = (int) values[2];
			long millis = 0;
			int sec = 0;
			mCalendar = Calendar.getInstance();
			millis = mCalendar.getTimeInMillis();
			sec = mCalendar.get(Calendar.SECOND);
			if (shakeState != 0) {
				//上次状态不为stop的情况
				int deltaX = Math.abs(lastX - x);
				int deltaY = Math.abs(lastY - y);
				int deltaZ = Math.abs(lastZ - z);
				// Example: last (0,0,9) and now (1,1,9) give deltas 1, 1 and 0 and a distance of
				// about 1.414, just above 1.4, so the state becomes shaking.
				double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
				if (delta > 1.4D) {
					shakeState = 2;
				} else {
					//上次状态是durative
					if (shakeState == 2) {
						//记录第一次结束的时间.
						shaketime = millis;
						readyForEvent = true;
					}
					//至少有第一次结束的时间.
					if ((readyForEvent) && (millis - shaketime > 500L)) {
						//如果500毫秒以后,
						readyForEvent = false;
						if(listener !=null){
							listener.onShake();
						}
					}
					shakeState = 1;
				}
			} else {
				//记录当前时间
				shaketime = millis;
				shakeState = 1;
			}
			lastX = x;
			lastY = y;
			lastZ = z;
		}//end of if;
	}

}
