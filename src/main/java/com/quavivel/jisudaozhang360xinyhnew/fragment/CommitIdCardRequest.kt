/*
 * Typed HashMapNull map that carries the fields of the ID-card submission.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment

import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull

class CommitIdCardRequest : HashMapNull()
