package com.mirevia.ziksa.functions

import com.mirevia.ziksa.uxComponents.UX

/** Kept apart from the other top-level values: creating it must happen on the main thread. */
val ux = UX()
