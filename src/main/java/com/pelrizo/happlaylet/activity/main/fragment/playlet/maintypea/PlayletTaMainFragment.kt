package com.pelrizo.happlaylet.activity.main.fragment.playlet.maintypea

import com.pelrizo.happlaylet.activity.main.fragment.playlet.PlayletFragment

/** The playlet list, in this mode's place. */
class PlayletTaMainFragment : PlayletFragment()
