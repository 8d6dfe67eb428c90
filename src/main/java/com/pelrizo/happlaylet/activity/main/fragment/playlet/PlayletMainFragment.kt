package com.pelrizo.happlaylet.activity.main.fragment.playlet


/** The playlet list, in this mode's place. */
class PlayletMainFragment : PlayletFragment()
