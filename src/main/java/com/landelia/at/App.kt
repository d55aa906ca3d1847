/*
 * Starts analytics and push messaging once per process, before any activity runs: AppMetrica is
 * activated and then told to track activity lifecycles, and OneSignal gets its log levels, then
 * its context, then an app ID read from a string resource.
 */
package com.landelia.at

import android.app.Application

import com.onesignal.OneSignal
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        // Аналитика
        // Создание расширенной конфигурации библиотеки.
        val config =
            YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        // Инициализация AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)
        // Отслеживание активности пользователей.
        YandexMetrica.enableActivityAutoTracking(this)

        // OneSignal
        // Логирование
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId(getString(R.string.ONE_SIGNAL_KEY))
    }
}
