/*
 * View callback that receives the user index data, which may be null.
 */
package com.common.presentation.index

import com.common.data.index.UserIndex
import com.common.presentation.UICallback

interface UserIndexUI : UICallback {

    fun onUserIndex(data: UserIndex?)

}
