package com.example.yunmeibao.yunmeibao.home.activity

/**
 * The scan of the manual completion; scans as CustomScanActivity does.
 */
class CustomScan2Activity : CustomScanActivity()
