package com.jalletor.taxwen.jingxuan.Bean;

/**
 * 侧滑
 */
public interface Extension {

    /**
     * 返回扩展的宽度
     *
     * @return Float
     */
    float getActionWidth();

}
