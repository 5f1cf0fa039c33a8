/*
 * Migrates a line-based model file to the 2.0.0 format by rewriting its text. apply first copies
 * the input file unchanged to the output path. It then reads that copy back and overwrites the
 * input path, passing each line through the include-version, Board-version, function-rename and
 * module-rename steps in that order. Renames come from two static tables that are built on first
 * lookup and shared by every instance; a name not in a table leaves the line unchanged. Each
 * rename and version replacement is reported on standard output.
 */
package com.st.stellar.model.lib;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.InputOutput;

/**
 * class to manage the migration to the 2.0.0 model format
 * 1- modules name change: BDAC1 -> BDAC
 * 2- functions name change: CAN1_RX_M_CAN_1_RX -> CAN1_RX
 * 3- version uplift: 2.0.0
 * 
 */
@SuppressWarnings("all")
public class MigrationTov2_0_0 implements ModelMigration {
  
  /************************** functions **************************/
  private static Map<String,String> FUNCTION_MAP = null;
  
  /**
   * Returns the 2.0.0 name for an old pin-function name, or null when the table has no entry. The
   * lookup is exact and case-sensitive. Several old names collapse onto one new name, for example
   * both I2C1_SCL_SCLIN and I2C1_SCL_SCLOUT give I2C1_SCL, so the mapping cannot be reversed.
   */
  public String getNewFunctionName(final String oldName) {
    String result = null;
    // The table is built only when the static field is still null. It then stays in the field for
    // all later calls and every instance, so the entries below are inserted once per class load.
    if ((MigrationTov2_0_0.FUNCTION_MAP == null)) {
      MigrationTov2_0_0.FUNCTION_MAP = CollectionLiterals.<String, String>newHashMap();
      // Keys are old names exactly as they appear in model lines. Values contain only letters,
      // digits and underscores, so replaceFirst in replaceFunctionLine inserts them literally.
      MigrationTov2_0_0.FUNCTION_MAP.put("BDAC1_OUT", "BDAC_OUT1");
      MigrationTov2_0_0.FUNCTION_MAP.put("BDAC2_OUT", "BDAC_OUT2");
      MigrationTov2_0_0.FUNCTION_MAP.put("B_DAC1_OUT", "BDAC_OUT1");
      MigrationTov2_0_0.FUNCTION_MAP.put("B_DAC2_OUT", "BDAC_OUT2");
      MigrationTov2_0_0.FUNCTION_MAP.put("CAN1_RX_M_CAN_1_RX", "CAN1_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("CAN1_TX_M_CAN_1_TX", "CAN1_TX");
      MigrationTov2_0_0.FUNCTION_MAP.put("CAN2_RX_M_CAN_2_RX", "CAN2_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("CAN2_TX_M_CAN_2_TX", "CAN2_TX");
      MigrationTov2_0_0.FUNCTION_MAP.put("CAN3_RX_M_CAN_3_RX", "CAN3_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("CAN3_TX_M_CAN_3_TX", "CAN3_TX");
      MigrationTov2_0_0.FUNCTION_MAP.put("CAN4_RX_M_CAN_4_RX", "CAN4_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("CAN4_TX_M_CAN_4_TX", "CAN4_TX");
      MigrationTov2_0_0.FUNCTION_MAP.put("FCCU_EIN0_EIN_0", "FCCU_EIN0");
      MigrationTov2_0_0.FUNCTION_MAP.put("FCCU_EIN1_EIN_1", "FCCU_EIN1");
      MigrationTov2_0_0.FUNCTION_MAP.put("FCCU_EOUT0_EOUT_0", "FCCU_EOUT0");
      MigrationTov2_0_0.FUNCTION_MAP.put("FCCU_EOUT1_EOUT_1", "FCCU_EOUT1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHA1_TA_1", "HRTIM1_CHA1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHA2_TA_2", "HRTIM1_CHA2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHB1_TB_1", "HRTIM1_CHB1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHB2_TB_2", "HRTIM1_CHB2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHC1_TC_1", "HRTIM1_CHC1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHC2_TC_2", "HRTIM1_CHC2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHD1_TD_1", "HRTIM1_CHD1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHD2_TD_2", "HRTIM1_CHD2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHE1_TE_1", "HRTIM1_CHE1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHE2_TE_2", "HRTIM1_CHE2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHF1_TF_1", "HRTIM1_CHF1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_CHF2_TF_2", "HRTIM1_CHF2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV10_EEV10SRC", "HRTIM1_EEV10");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV1_EEV1SRC", "HRTIM1_EEV1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV2_EEV2SRC", "HRTIM1_EEV2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV3_EEV3SRC", "HRTIM1_EEV3");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV4_EEV4SRC", "HRTIM1_EEV4");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV5_EEV5SRC", "HRTIM1_EEV5");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV6_EEV6SRC", "HRTIM1_EEV6");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV7_EEV7SRC", "HRTIM1_EEV7");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV8_EEV8SRC", "HRTIM1_EEV8");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_EEV9_EEV9SRC", "HRTIM1_EEV9");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_FLT1_FLT_1", "HRTIM1_FLT1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_FLT2_FLT_2", "HRTIM1_FLT2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_FLT3_FLT_3", "HRTIM1_FLT3");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_FLT4_FLT_4", "HRTIM1_FLT4");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_FLT5_FLT_5", "HRTIM1_FLT5");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_FLT6_FLT_6", "HRTIM1_FLT6");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_SCIN_SYNCH_IN_3", "HRTIM1_SCIN");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM1_SCOUT_SYNCH_OUT_2", "HRTIM1_SCOUT");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHA1_TA_1", "HRTIM2_CHA1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHA2_TA_2", "HRTIM2_CHA2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHB1_TB_1", "HRTIM2_CHB1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHB2_TB_2", "HRTIM2_CHB2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHC1_TC_1", "HRTIM2_CHC1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHC2_TC_2", "HRTIM2_CHC2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHD1_TD_1", "HRTIM2_CHD1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHD2_TD_2", "HRTIM2_CHD2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHE1_TE_1", "HRTIM2_CHE1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHE2_TE_2", "HRTIM2_CHE2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHF1_TF_1", "HRTIM2_CHF1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_CHF2_TF_2", "HRTIM2_CHF2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV10_EEV10SRC", "HRTIM2_EEV10");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV1_EEV1SRC", "HRTIM2_EEV1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV2_EEV2SRC", "HRTIM2_EEV2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV3_EEV3SRC", "HRTIM2_EEV3");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV4_EEV4SRC", "HRTIM2_EEV4");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV5_EEV5SRC", "HRTIM2_EEV5");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV6_EEV6SRC", "HRTIM2_EEV6");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV7_EEV7SRC", "HRTIM2_EEV7");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV8_EEV8SRC", "HRTIM2_EEV8");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_EEV9_EEV9SRC", "HRTIM2_EEV9");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_FLT1_FLT_1", "HRTIM2_FLT1");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_FLT2_FLT_2", "HRTIM2_FLT2");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_FLT3_FLT_3", "HRTIM2_FLT3");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_FLT4_FLT_4", "HRTIM2_FLT4");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_FLT5_FLT_5", "HRTIM2_FLT5");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_FLT6_FLT_6", "HRTIM2_FLT6");
      MigrationTov2_0_0.FUNCTION_MAP.put("HRTIM2_SCIN_SYNCH_IN_3", "HRTIM2_SCIN");
      // Each IN/OUT pair maps to one name; replaceFunctionLine also turns the direction word of
      // any renamed I2C line into inout.
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C1_SCL_SCLIN", "I2C1_SCL");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C1_SCL_SCLOUT", "I2C1_SCL");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C1_SDA_SDAIN", "I2C1_SDA");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C1_SDA_SDAOUT", "I2C1_SDA");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C1_SMBA_SMBALERTIN", "I2C1_SMBA");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C1_SMBA_SMBALERTOUT", "I2C1_SMBA");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C2_SCL_SCLIN", "I2C2_SCL");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C2_SCL_SCLOUT", "I2C2_SCL");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C2_SDA_SDAIN", "I2C2_SDA");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C2_SDA_SDAOUT", "I2C2_SDA");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C2_SMBA_SMBALERTIN", "I2C2_SMBA");
      MigrationTov2_0_0.FUNCTION_MAP.put("I2C2_SMBA_SMBALERTOUT", "I2C2_SMBA");
      MigrationTov2_0_0.FUNCTION_MAP.put("RCC_I2SCLKIN_I2S_CLKIN", "RCC_I2SCLKIN");
      MigrationTov2_0_0.FUNCTION_MAP.put("RCC_LSCO_LSCO_CLK", "RCC_LSCO");
      MigrationTov2_0_0.FUNCTION_MAP.put("RCC_MCO_MCO_CLK", "RCC_MCO");
      MigrationTov2_0_0.FUNCTION_MAP.put("RCC_SD_ADC1_CLK", "RCC_SDADC1_CLKEXT");
      MigrationTov2_0_0.FUNCTION_MAP.put("RCC_SD_ADC2_CLK", "RCC_SDADC2_CLKEXT");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI1_MISO_AFO_MISO", "SPI1_MISO");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI1_MISO_MISO_I", "SPI1_MISO");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI1_MOSI_AFO_MOSI_SD", "SPI1_MOSI");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI1_MOSI_MOSI_SD_I", "SPI1_MOSI");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI1_NSS_AFO_NSS_WS", "SPI1_NSS");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI1_NSS_NSS_IN", "SPI1_NSS");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI1_SCK_AFO_SCKO", "SPI1_SCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI1_SCK_SCKI", "SPI1_SCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI2_MCK_AFO_MCKO", "SPI2_MCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI2_MISO_AFO_MISO", "SPI2_MISO");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI2_MISO_MISO_I", "SPI2_MISO");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI2_MOSI_AFO_MOSI_SD", "SPI2_MOSI");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI2_MOSI_MOSI_SD_I", "SPI2_MOSI");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI2_NSS_AFO_NSS_WS", "SPI2_NSS");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI2_NSS_NSS_IN", "SPI2_NSS");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI2_SCK_AFO_SCKO", "SPI2_SCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI2_SCK_SCKI", "SPI2_SCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI3_MCK_AFO_MCKO", "SPI3_MCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI3_MISO_AFO_MISO", "SPI3_MISO");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI3_MISO_MISO_I", "SPI3_MISO");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI3_MOSI_AFO_MOSI_SD", "SPI3_MOSI");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI3_MOSI_MOSI_SD_I", "SPI3_MOSI");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI3_NSS_AFO_NSS_WS", "SPI3_NSS");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI3_NSS_NSS_IN", "SPI3_NSS");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI3_SCK_AFO_SCKO", "SPI3_SCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI3_SCK_SCKI", "SPI3_SCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI4_MISO_AFO_MISO", "SPI4_MISO");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI4_MISO_MISO_I", "SPI4_MISO");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI4_MOSI_AFO_MOSI_SD", "SPI4_MOSI");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI4_MOSI_MOSI_SD_I", "SPI4_MOSI");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI4_NSS_AFO_NSS_WS", "SPI4_NSS");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI4_NSS_NSS_IN", "SPI4_NSS");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI4_SCK_AFO_SCKO", "SPI4_SCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("SPI4_SCK_SCKI", "SPI4_SCK");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM15_BKIN_BRK_0", "TIM15_BKIN");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM15_CH1N_OCN_1", "TIM15_CH1N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM15_CH1_OC_1", "TIM15_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM15_CH1_TI1_0", "TIM15_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM15_CH2_OC_2", "TIM15_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM15_CH2_TI2_0", "TIM15_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM16_BKIN_BRK_0", "TIM16_BKIN");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM16_CH1N_OCN_1", "TIM16_CH1N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM16_CH1_OC_1", "TIM16_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM16_CH1_TI1_0", "TIM16_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_BKIN2_BKIN2", "TIM1_PWM_BKIN2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_BKIN_BRK_0", "TIM1_PWM_BKIN");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH1N_OCN_1", "TIM1_PWM_CH1N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH1_OC_1", "TIM1_PWM_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH1_TI1_0", "TIM1_PWM_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH2N_OCN_2", "TIM1_PWM_CH2N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH2_OC_2", "TIM1_PWM_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH2_TI2_0", "TIM1_PWM_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH3N_OCN_3", "TIM1_PWM_CH3N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH3_OC_3", "TIM1_PWM_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH3_TI3_0", "TIM1_PWM_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH4N_OCN_4", "TIM1_PWM_CH4N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH4_OC_4", "TIM1_PWM_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_CH4_TI4_0", "TIM1_PWM_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM1_PWM_ETR_ETR", "TIM1_PWM_ETR");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM2_CH1_OC_1", "TIM2_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM2_CH1_TI1_0", "TIM2_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM2_CH2_OC_2", "TIM2_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM2_CH2_TI2_0", "TIM2_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM2_CH3_OC_3", "TIM2_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM2_CH3_TI3_0", "TIM2_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM2_CH4_OC_4", "TIM2_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM2_CH4_TI4_0", "TIM2_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM2_ETR_ETR", "TIM2_ETR");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM3_CH1_OC_1", "TIM3_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM3_CH1_TI1_0", "TIM3_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM3_CH2_OC_2", "TIM3_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM3_CH2_TI2_0", "TIM3_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM3_CH3_OC_3", "TIM3_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM3_CH3_TI3_0", "TIM3_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM3_CH4_OC_4", "TIM3_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM3_CH4_TI4_0", "TIM3_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM3_ETR_ETR", "TIM3_ETR");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM4_CH1_OC_1", "TIM4_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM4_CH1_TI1_0", "TIM4_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM4_CH2_OC_2", "TIM4_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM4_CH2_TI2_0", "TIM4_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM4_CH3_OC_3", "TIM4_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM4_CH3_TI3_0", "TIM4_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM4_CH4_OC_4", "TIM4_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM4_CH4_TI4_0", "TIM4_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM4_ETR_ETR", "TIM4_ETR");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM5_CH1_OC_1", "TIM5_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM5_CH1_TI1_0", "TIM5_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM5_CH2_OC_2", "TIM5_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM5_CH2_TI2_0", "TIM5_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM5_CH3_OC_3", "TIM5_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM5_CH3_TI3_0", "TIM5_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM5_CH4_OC_4", "TIM5_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM5_CH4_TI4_0", "TIM5_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM5_ETR_ETR", "TIM5_ETR");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_BKIN2_BKIN2", "TIM8_PWM_BKIN2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_BKIN_BRK_0", "TIM8_PWM_BKIN");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH1N_OCN_1", "TIM8_PWM_CH1N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH1_OC_1", "TIM8_PWM_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH1_TI1_0", "TIM8_PWM_CH1");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH2N_OCN_2", "TIM8_PWM_CH2N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH2_OC_2", "TIM8_PWM_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH2_TI2_0", "TIM8_PWM_CH2");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH3N_OCN_3", "TIM8_PWM_CH3N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH3_OC_3", "TIM8_PWM_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH3_TI3_0", "TIM8_PWM_CH3");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH4N_OCN_4", "TIM8_PWM_CH4N");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH4_OC_4", "TIM8_PWM_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_CH4_TI4_0", "TIM8_PWM_CH4");
      MigrationTov2_0_0.FUNCTION_MAP.put("TIM8_PWM_ETR_ETR", "TIM8_PWM_ETR");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART1_RX_RX_IN", "UART1_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART1_RX_RX_OUT", "UART1_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART1_TX_TX_IN", "UART1_TX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART1_TX_TX_OUT", "UART1_TX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART2_RX_RX_IN", "UART2_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART2_RX_RX_OUT", "UART2_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART2_TX_TX_IN", "UART2_TX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART2_TX_TX_OUT", "UART2_TX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART3_RX_RX_IN", "UART3_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART3_RX_RX_OUT", "UART3_RX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART3_TX_TX_IN", "UART3_TX");
      MigrationTov2_0_0.FUNCTION_MAP.put("UART3_TX_TX_OUT", "UART3_TX");
    }
    // HashMap.get returns null for a missing key, and also for a null oldName, so callers must
    // treat null as "no rename".
    result = MigrationTov2_0_0.FUNCTION_MAP.get(oldName);
    return result;
  }

  
  /************************** peripherals **************************/
  private static Map<String,String> MODULES_MAP = null;
  
  /**
   * Returns BDAC for BDAC1, BDAC2 or B_DAC, and null for any other name. It uses the same lazy,
   * shared-table scheme as the function lookup.
   */
  public String getNewPeripheralName(final String oldName) {
    String result = null;
    if ((MigrationTov2_0_0.MODULES_MAP == null)) {
      MigrationTov2_0_0.MODULES_MAP = CollectionLiterals.<String, String>newHashMap();
      MigrationTov2_0_0.MODULES_MAP.put("BDAC1", "BDAC");
      MigrationTov2_0_0.MODULES_MAP.put("BDAC2", "BDAC");
      MigrationTov2_0_0.MODULES_MAP.put("B_DAC", "BDAC");
    }
    // The key must match exactly, including case and surrounding whitespace, which matters because
    // replacePeripheralLine passes an untrimmed prefix.
    result = MigrationTov2_0_0.MODULES_MAP.get(oldName);
    return result;
  }

  
  /**
   * Migrates in place: the input path ends up holding the migrated model, while the output path
   * keeps a verbatim copy of the original. A failed IOException in either pass only prints a stack
   * trace; after a failed copy pass the input is left untouched. Any other Throwable is rethrown
   * unchecked.
   */
  @Override
  public void apply(final String inputFilePath, final String outputFilePath) {
    // Holds the current line for both passes. Each readLine call overwrites it, and null ends the
    // loop.
    String line = "";
      
    // copy the input file to the output file
    try (BufferedReader br = new Functions.Function0<BufferedReader>() {
      @Override
      public BufferedReader apply() {
        try {
          // FileReader decodes with the default charset, and the FileWriter below encodes with it
          // too, so the text round-trips in that charset.
          FileReader _fileReader = new FileReader(inputFilePath);
          return new BufferedReader(_fileReader);
        } catch (Throwable _e) {
          // FileReader throws the checked FileNotFoundException, which Function0.apply cannot
          // declare. sneakyThrow rethrows it unchanged, so the outer catch still sees an
          // IOException.
          throw Exceptions.sneakyThrow(_e);
        }
      }
    }.apply(); 
      final BufferedWriter bw = new Functions.Function0<BufferedWriter>() {
        @Override
        public BufferedWriter apply() {
          try {
            // Creating the FileWriter creates or truncates the output file before any line is
            // copied.
            FileWriter _fileWriter = new FileWriter(outputFilePath);
            return new BufferedWriter(_fileWriter);
          } catch (Throwable _e) {
            throw Exceptions.sneakyThrow(_e);
          }
        }
      }.apply()) {
        // readLine strips the line terminator and newLine writes the platform separator. The copy
        // therefore uses platform line endings and always ends with a separator, even if the input
        // did not.
        while (((line = br.readLine()) != null)) {
          bw.write(line);
          bw.newLine();
        }
    } catch (final Throwable _t) {
      // This also catches exceptions from opening either file, which the resource initializers
      // rethrow via sneakyThrow. A missing input file is therefore printed, not thrown. The method
      // then stops, so the input is never rewritten from a partial or stale copy.
      if (_t instanceof IOException) {
        final IOException e = (IOException)_t;
        e.printStackTrace();
        return;
      } else {
        // Anything other than an IOException, such as a runtime exception or an Error, propagates
        // unchanged after try-with-resources has closed both streams.
        throw Exceptions.sneakyThrow(_t);
      }
    }
      
    // write the migrated lines from the copy back to the input file
    try (BufferedReader br = new Functions.Function0<BufferedReader>() {
      @Override
      public BufferedReader apply() {
        try {
          // This pass reads the copy rather than the input because the FileWriter opened next
          // truncates the input file. Reading the input here would find it already empty.
          FileReader _fileReader = new FileReader(outputFilePath);
          return new BufferedReader(_fileReader);
        } catch (Throwable _e) {
          throw Exceptions.sneakyThrow(_e);
        }
      }
    }.apply(); 
      final BufferedWriter bw = new Functions.Function0<BufferedWriter>() {
        @Override
        public BufferedWriter apply() {
          try {
            // Opening the input path for writing empties it at once. From here on, the original
            // text exists only in the output file.
            FileWriter _fileWriter = new FileWriter(inputFilePath);
            return new BufferedWriter(_fileWriter);
          } catch (Throwable _e) {
            throw Exceptions.sneakyThrow(_e);
          }
        }
      }.apply()) {
        // Each step receives the result of the previous one. A line is returned unchanged by every
        // step whose pattern it does not fit, so most lines pass through untouched.
        while (((line = br.readLine()) != null)) {
          line = this.replaceVersionLine(line);
          line = this.replaceVersionBoardLine(line);
          line = this.replaceFunctionLine(line);
          line = this.replacePeripheralLine(line);
          bw.write(line);
          bw.newLine();
        }
    } catch (final Throwable _t_1) {
      // An IOException in this pass is only printed. The input may then hold only the lines
      // written and flushed so far, while the output still holds the full original copy.
      if (_t_1 instanceof IOException) {
        final IOException e_1 = (IOException)_t_1;
        e_1.printStackTrace();
      } else {
        // Non-IO failures propagate after both streams are closed, as in the first pass.
        throw Exceptions.sneakyThrow(_t_1);
      }
    }
  }
  
  /**
   * Renames the identifier that stands, after whitespace, right before the last "->" on the line.
   * Group 1 is the greedy prefix, group 2 the identifier and group 3 the arrow with the rest of
   * the line. For example, "  out CAN1_RX_M_CAN_1_RX -> PA11" gives group 2 "CAN1_RX_M_CAN_1_RX"
   * and becomes "  out CAN1_RX -> PA11". A line that starts directly with the identifier has no
   * whitespace before it and does not match.
   */
  public String replaceFunctionLine(final String readLine) {
    String line = readLine;
    // The pattern is compiled again on every call, that is, once per line of the model.
    Pattern pattern = Pattern.compile("^(.*)\\s+([a-zA-Z_0-9]+)(\\s*->\\s*.+)$");
    Matcher matcher = pattern.matcher(line);
    // A line without this shape, or whose identifier is not in the table, comes back unchanged.
    if (matcher.find()) {
      String replacement = this.getNewFunctionName(matcher.group(2));
      if (replacement != null) {
        StringConcatenation _builder = new StringConcatenation();
        String _group = matcher.group(2);
        _builder.append(_group);
        _builder.append(" replaced by ");
        _builder.append(replacement);
        // Logs "old replaced by new" on standard output.
        InputOutput.<String>println(_builder.toString());
        String _group_1 = matcher.group(2);
        // Group 2 holds only letters, digits and underscores, so as a regex it matches itself
        // literally. replaceFirst changes its first occurrence in the line.
        line = line.replaceFirst(_group_1, replacement);
        // The test uses the old name. Every I2C entry in the table contains "I2C", so each renamed
        // I2C function also gets its direction rewritten.
        boolean isI2c = matcher.group(2).contains("I2C");
        if (isI2c) {
          // The direction is the first whitespace-separated word of the trimmed prefix, for
          // example "in" from "  in".
          String direction = matcher.group(1).trim().split("\\s+")[0];
          // Group 1 still refers to the text before the name, which the previous replacement left
          // untouched. Its first word, the direction, becomes "inout"; indentation and any other
          // text stay. For example, "  in I2C1_SCL_SCLIN -> PB8" becomes "  inout I2C1_SCL -> PB8".
          line = line.replaceFirst(Pattern.quote(direction), "inout");
        }
      } else {
        // An unknown name still matching the arrow shape is echoed in full, so standard output
        // lists the function lines the table does not cover.
        InputOutput.<String>println(line);
      }
    }
    return line;
  }
  
  /**
   * Forces include lines to version 2.0.0 in one of two ways. A line starting with "include" and
   * ending in version "x.y.z" has only that number replaced. Any other line starting with
   * "include" gets ` version "2.0.0"` appended. All other lines are returned as they are.
   */
  public String replaceVersionLine(final String readLine) {
    String line = readLine;
    // Each of the three number parts may be empty. The closing quote must be the last character,
    // so trailing whitespace prevents a match and sends the line to the append branch.
    Pattern pattern = Pattern.compile("^include.*version \"([0-9]*\\.[0-9]*\\.[0-9]*)\"$");
    Matcher matcher = pattern.matcher(line);
    if (matcher.find()) {
      // The new version is fixed and does not depend on the old one.
      String replacement = "2.0.0";
      StringConcatenation _builder = new StringConcatenation();
      String _group = matcher.group(1);
      _builder.append(_group);
      _builder.append(" replaced by ");
      _builder.append(replacement);
      InputOutput.<String>println(_builder.toString());
      // Only the trailing version is replaced, by its position. For example, include "a" version
      // "1.5.0" becomes include "a" version "2.0.0".
      line = line.substring(0, matcher.start(1)) + replacement + line.substring(matcher.end(1));
    } else {
      // Matched lines also start with "include", so this branch only covers include lines without
      // a recognised trailing version. For example, include "a" becomes include "a" version
      // "2.0.0". The check is a plain prefix test on the raw line, so leading whitespace prevents
      // it.
      if (line.startsWith("include")) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append(" ");
        _builder_1.append("version \"2.0.0\"");
        // Appending to the end keeps everything already on the line; no log line is printed for
        // this case.
        line = line + _builder_1;
      }
    }
    return line;
  }
  
  /**
   * Applies the same two rules as replaceVersionLine to lines starting with "Board". For example,
   * Board "x" version "1.2.0" becomes Board "x" version "2.0.0", and Board "x" gains ` version
   * "2.0.0"`.
   */
  public String replaceVersionBoardLine(final String readLine) {
    String line = readLine;
    // Same shape as the include pattern: the number parts may be empty, and the closing quote must
    // end the line.
    Pattern pattern = Pattern.compile("^Board.*version \"([0-9]*\\.[0-9]*\\.[0-9]*)\"$");
    Matcher matcher = pattern.matcher(line);
    if (matcher.find()) {
      String replacement = "2.0.0";
      StringConcatenation _builder = new StringConcatenation();
      String _group = matcher.group(1);
      _builder.append(_group);
      _builder.append(" replaced by ");
      _builder.append(replacement);
      InputOutput.<String>println(_builder.toString());
      // Splicing by the group's start and end offsets changes only the number, even if the same
      // digits appear elsewhere on the line.
      line = line.substring(0, matcher.start(1)) + replacement + line.substring(matcher.end(1));
    } else {
      // Reached only by Board lines without a recognised trailing version, and likewise requires
      // "Board" at the very start.
      if (line.startsWith("Board")) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append(" ");
        _builder_1.append("version \"2.0.0\"");
        line = line + _builder_1;
      }
    }
    return line;
  }
  
  /**
   * Renames a module on a line containing "{". Group 1 is greedy, so it is all text before the
   * last whitespace run that is followed by other text and a "{". For example, "BDAC1 {" gives key
   * "BDAC1" and becomes "BDAC {". Because the key keeps leading indentation and any extra words, "
   * BDAC1 {" or "BDAC1 x {" produce keys not in the table and stay unchanged.
   */
  public String replacePeripheralLine(final String readLine) {
    String line = readLine;
    Pattern pattern = Pattern.compile("^(.*)\\s+(.*)\\{");
    Matcher matcher = pattern.matcher(line);
    if (matcher.find()) {
      // A null result means no rename, and the line is returned as it came in.
      String replacement = this.getNewPeripheralName(matcher.group(1));
      if (replacement != null) {
        StringConcatenation _builder = new StringConcatenation();
        String _group = matcher.group(1);
        _builder.append(_group);
        _builder.append(" replaced by ");
        _builder.append(replacement);
        // Logs the module rename on standard output, as the function rename does.
        InputOutput.<String>println(_builder.toString());
        String _group_1 = matcher.group(1);
        // Every key in the module table is letters, digits and underscores, so the regex is
        // literal. Group 1 starts at the beginning of the line, so the first occurrence replaced
        // is that prefix itself.
        line = line.replaceFirst(_group_1, replacement);
      }
    }
    // Lines without "{", or whose prefix is not a known module name, are returned unchanged.
    return line;
  }
}
