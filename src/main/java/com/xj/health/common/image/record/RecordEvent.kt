package com.xj.health.common.image.record

enum class EventType { PHOTO, LIST, DEL, PDF_LIST }

/**
 * 病历资料的操作（EventBus）：id 是 PhotoVM 的 id，DEL 带要删的地址
 */
class RecordEvent(val type: EventType) {
    var id = 0
    var mDelList: List<String>? = null
}
