package com.garmedor.app

import androidx.fragment.app.Fragment

class FourthTabFragment : Fragment()
