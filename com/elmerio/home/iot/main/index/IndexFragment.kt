package com.elmerio.home.iot.main.index
class IndexFragment : androidx.fragment.app.Fragment()
