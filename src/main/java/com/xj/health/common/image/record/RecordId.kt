/*
 * Fixed integer ids for the Check and Question records.
 */
package com.xj.health.common.image.record

object RecordId {
    const val Check = 100
    const val Question = 101
}
