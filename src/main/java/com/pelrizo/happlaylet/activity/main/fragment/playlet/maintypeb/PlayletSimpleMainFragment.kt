package com.pelrizo.happlaylet.activity.main.fragment.playlet.maintypeb

import com.pelrizo.happlaylet.activity.main.fragment.playlet.PlayletFragment

/** The playlet list, in this mode's place. */
class PlayletSimpleMainFragment : PlayletFragment()
