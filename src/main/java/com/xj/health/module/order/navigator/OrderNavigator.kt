package com.xj.health.module.order.navigator

typealias OrderNavigator = com.xj.health.module.order.OrderPageLauncher
