package com.quavero.net.test;

public class TestNet {
}
