package com.xj.health.module.order.navigation

typealias OrderNavigator = com.xj.health.module.order.OrderPageLauncher
