/*
 * Writes a semicolon-separated text file of randomly generated questionnaire answers to a path the
 * user picks in a save dialog. Before writing, it also saves the dialog's current directory into a
 * file named local in the working directory. Each of the 2985 lines holds 24 single-quoted fields,
 * where every field is chosen by drawing a random integer and mapping ranges of it to fixed answer
 * strings, so the ranges set how often each answer appears. Four fields are filled only when the
 * ninth answer is yes and are otherwise left empty, keeping the column count fixed.
 */
package brasanix.software;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Random;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Gera um arquivo com respostas aleatórias de questionário, separadas por ";".
 */
public class Teste {

	/**
	 * Runs as a standalone program; args is not read.
	 */
	public static void main (String[] args){
		JFileChooser fc = new JFileChooser ();
		int result = fc.showSaveDialog(fc);
		// Only an explicit cancel skips the work; the approve result and any other return value
		// both continue.
		if(result != JFileChooser.CANCEL_OPTION) {
			try {
				// The directory is stored even before the data is written, and a failure here is
				// only printed so generation still proceeds.
				String arquivolocal = new File(".").getCanonicalPath() + "//local";
				FileWriter f = new FileWriter(arquivolocal);

				BufferedWriter e = new BufferedWriter(f);

				// Concatenating with an empty string turns the File into its path text.
				String novolocal = fc.getCurrentDirectory()+"";
				e.write(novolocal);
				System.out.println("Novolocal: "+novolocal);

				e.close();

				f.close();


			}catch (Exception ex){
				ex.printStackTrace();
			}
			// Relative names typed in the dialog become absolute against the chosen directory.
			File arquivo = fc.getSelectedFile();
			String caminho = arquivo.getAbsolutePath();

			try {
				FileWriter f = new FileWriter (caminho);

				BufferedWriter e = new BufferedWriter(f);

				// Unseeded, so each run produces a different file.
				Random r = new Random ();
				// One iteration writes one simulated respondent.
				for (int x = 0; x < 2985; x++){
					// nextInt(11) yields 0 to 10, eleven equally likely values; here 0-1 gives
					// 2/11, 2-5 gives 4/11, 6-8 gives 3/11 and 9-10 gives 2/11.
					int resp1 = r.nextInt(11);
					String resposta1 = "";
					if (resp1 <= 1){
						resposta1 = "'Até 18 anos'";
					}
					else if (resp1 > 1 && resp1 <= 5){
						resposta1 = "'De 19 a 30 anos'";
					}
					else if (resp1 > 5 && resp1 <= 8){
						resposta1 = "'De 31 a 40 anos'";
					}
					else if (resp1 > 8 ){
						resposta1 = "'Mais de 40 anos'";
					}


					// Two values, so each answer has a one-half chance.
					int resp2 = r.nextInt(2);
					String resposta2 = "";
					if (resp2 <= 0){
						resposta2 = "'Masculino'";
					}
					else if (resp2 == 1){
						resposta2 = "'Feminino'";
					}


					// Five equally likely spellings of the same place, each 1/5.
					int resp3 = r.nextInt(5);
					String resposta3 = "";
					if (resp3 <= 0){
						resposta3 = "'Concórdia'";
					}
					else if (resp3 == 1){
						resposta3 = "'CONCORDIA'";
					}
					else if (resp3 == 2){
						resposta3 = "'concórdia-sc'";
					}
					else if (resp3 == 3){
						resposta3 = "'Concórdia, SC'";
					}
					else if (resp3 == 4){
						resposta3 = "'Cdia'";
					}

					// 0-4 gives 5/11 yes, 5-9 gives 5/11 for the second answer, and only 10 gives
					// 1/11 no.
					int resp4 = r.nextInt(11);
					String resposta4 = "";
					if (resp4 <= 4){
						resposta4 = "'Sim'";
					}
					else if (resp4 > 4 && resp4 <= 9){
						resposta4 = "'costumo comprar em outras cidades, mesmo não indo especificamente para comprar'";
					}
					else if (resp4 > 9){
						resposta4 = "'Não'";
					}

					// Split 3/11, 3/11 and 5/11.
					int resp5 = r.nextInt(11);
					String resposta5 = "";
					if (resp5 <= 2){
						resposta5 = "'Semanalmente'";
					}
					else if (resp5 > 2 && resp5 <= 5){
						resposta5 = "'Mensalmente'";
					}
					else if (resp5 > 5){
						resposta5 = "'Eventualmente'";
					}

					// Split 2/11, 5/11, 3/11 and 1/11.
					int resp6 = r.nextInt(11);
					String resposta6 = "";
					if (resp6 <= 1){
						resposta6 = "'Até R$ 100,00'";
					}
					else if (resp6 > 1 && resp6 <= 6){
						resposta6 = "'de R$ 100,00 a R$ 200,00'";
					}
					else if (resp6 > 6 && resp6 <= 9){
						resposta6 = "'de R$ 200,00 a 500,00'";
					}
					else if (resp6 > 9){
						resposta6 = "'mais de R$ 500,00'";
					}


					// Five fixed multi-choice answers, each 1/5; the commas inside stay within one
					// quoted field.
					int resp7 = r.nextInt(5);
					String resposta7 = "";
					if (resp7 <= 0){
						resposta7 = "'Maior variedade de produtos e marcas,Horários de atendimento diferenciados,Preços melhores,Opções de lazer próximas,Marcas melhores'";
					}
					else if (resp7 == 1){
						resposta7 = "'Horários de atendimento diferenciados,Preços melhores'";
					}
					else if (resp7 == 2){
						resposta7 = "'Horários de atendimento diferenciados,Opções de lazer próximas, Brindes/promoções'";
					}
					else if (resp7 == 3){
						resposta7 = "'Horários de atendimento diferenciados,Preços melhores, Brindes/promoções'";
					}
					else if (resp7 == 4){
						resposta7 = "'Lojas mais bonitas e/ou confortáveis,Opções de lazer próximas,O produto/serviço não existe na minha cidade'";
					}


					int resp8 = r.nextInt(2);
					String resposta8 = "";
					if (resp8 <= 0){
						resposta8 = "'Sim, muitas vezes'";
					}
					else if (resp8 == 1){
						resposta8 = "'Sim, algumas vezes'";
					}


					// Yes for 0-3, so 4/11 of lines answer yes.
					int resp9 = r.nextInt(11);
					String resposta9 = "";
					if (resp9 <= 3){
						resposta9 = "'Sim'";
					}
					else if (resp9 > 3){
						resposta9 = "'Não'";
					}

					// Initialized empty so that, when the answer above is no, these four fields
					// are written as empty columns and every line still has 24 fields.
					String resposta10 ="";
					String resposta11 = "";
					String resposta12 = "";
					String resposta13 = "";
					// Same test as above, so these four follow-up answers exist only for the 4/11
					// of lines answering yes.
					if (resp9 <= 3){
						int resp10 = r.nextInt(11);
						if (resp10 <= 2){
							resposta10 = "'Semanalmente'";
						}
						else if (resp10 > 2 && resp10 <= 5){
							resposta10 = "'Mensalmente'";
						}
						else if (resp10 > 5){
							resposta10 = "'Eventualmente'";
						}


						// Split 4/11, 4/11, 2/11 and 1/11, unlike the earlier spending question.
						int resp11 = r.nextInt(11);
						if (resp11 <= 3){
							resposta11 = "'Até R$ 100,00'";
						}
						else if (resp11 > 3 && resp11 <= 7){
							resposta11 = "'de R$ 100,00 a R$ 200,00'";
						}
						else if (resp11 > 7 && resp11 <= 9){
							resposta11 = "'de R$ 200,00 a 500,00'";
						}
						else if (resp11 > 9){
							resposta11 = "'mais de R$ 500,00'";
						}



						int resp12 = r.nextInt(5);

						if (resp12 <= 0){
							resposta12 = "'Maior variedade de produtos e marcas,Posso comprar em qualquer horários,Preços melhores,Prêmios/brindes'";
						}
						else if (resp12 == 1){
							resposta12 = "'Posso comprar em qualquer horários,Preços melhores,Prêmios/brindes'";
						}
						else if (resp12 == 2){
							resposta12 = "'Maior variedade de produtos e marcas,Posso comprar em qualquer horários,Preços melhores,Prêmios/brindes,O produto não existe na minha cidade'";
						}
						else if (resp12 == 3){
							resposta12 = "'Maior variedade de produtos e marcas,Posso comprar em qualquer horários,Preços melhores'";
						}
						else if (resp12 == 4){
							resposta12 = "'Marcas melhores,Preços melhores,Prêmios/brindes,O produto não existe na minha cidade'";
						}



						int resp13 = r.nextInt(2);
						if (resp13 <= 0){
							resposta13 = "'Sim, muitas vezes'";
						}
						else if (resp13 == 1){
							resposta13 = "'Sim, algumas vezes'";
						}
					}


					// 0-4 gives 5/11, 5-8 gives 4/11, and 9 and 10 give 1/11 each; questions 15,
					// 17 and 18 reuse this split.
					int resp14 = r.nextInt(11);
					String resposta14 = "";
					if (resp14 <= 4){
						resposta14 = "'Péssimo'";
					}
					else if (resp14 > 4 && resp14 <= 8){
						resposta14 = "'Ruim'";
					}
					else if (resp14 == 9){
						resposta14 = "'Regular'";
					}
					else if (resp14 == 10){
						resposta14 = "'Bom'";
					}


					int resp15 = r.nextInt(11);
					String resposta15 = "";
					if (resp15 <= 4){
						resposta15 = "'Péssimo'";
					}
					else if (resp15 > 4 && resp15 <= 8){
						resposta15 = "'Ruim'";
					}
					else if (resp15 == 9){
						resposta15 = "'Regular'";
					}
					else if (resp15 == 10){
						resposta15 = "'Bom'";
					}


					// Differs from the other rating questions: 3/11, 3/11, 2/11 and 3/11.
					int resp16 = r.nextInt(11);
					String resposta16 = "";
					if (resp16 <= 2){
						resposta16 = "'Péssimo'";
					}
					else if (resp16 > 2 && resp16 <= 5){
						resposta16 = "'Ruim'";
					}
					else if (resp16 > 5 && resp16 <= 7){
						resposta16 = "'Regular'";
					}
					else if (resp16 > 7){
						resposta16 = "'Bom'";
					}


					int resp17 = r.nextInt(11);
					String resposta17 = "";
					if (resp17 <= 4){
						resposta17 = "'Péssimo'";
					}
					else if (resp17 > 4 && resp17 <= 8){
						resposta17 = "'Ruim'";
					}
					else if (resp17 == 9){
						resposta17 = "'Regular'";
					}
					else if (resp17 == 10){
						resposta17 = "'Bom'";
					}


					int resp18 = r.nextInt(11);
					String resposta18 = "";
					if (resp18 <= 4){
						resposta18 = "'Péssimo'";
					}
					else if (resp18 > 4 && resp18 <= 8){
						resposta18 = "'Ruim'";
					}
					else if (resp18 == 9){
						resposta18 = "'Regular'";
					}
					else if (resp18 == 10){
						resposta18 = "'Bom'";
					}


					// 0-8 gives 9/11 for the first answer, 9-10 gives 2/11.
					int resp19 = r.nextInt(11);
					String resposta19 = "";
					if (resp19 <= 8){
						resposta19 = "'Comprarei menos no comércio local do que compro hoje.'";
					}
					else if (resp19 > 8){
						resposta19 = "'Manterei minha média de compras no comércio local.'";
					}


					int resp20 = r.nextInt(5);
					String resposta20 = "";
					if (resp20 <= 0){
						resposta20 = "'Aumentar a variedade de produtos e marcas,Estender o horário de atendimento até mais tarde,Marcas melhores e lojas famosas,Lojas mais bonitas e/ou confortáveis,Preços melhores,Opções de lazer próximas,Brindes/promoções'";
					}
					else if (resp20 == 1){
						resposta20 = "'Estender o horário de atendimento até mais tarde,Lojas abertas aos sábados e domingos,Preços melhores,Brindes/promoções'";
					}
					else if (resp20 == 2){
						resposta20 = "'Estender o horário de atendimento até mais tarde,Lojas abertas aos sábados e domingos,Brindes/promoções'";
					}
					else if (resp20 == 3){
						resposta20 = "'Estender o horário de atendimento até mais tarde,Lojas abertas aos sábados e domingos,Lojas mais bonitas e/ou confortáveis,Preços melhores'";
					}
					else if (resp20 == 4){
						resposta20 = "'Lojas abertas aos sábados e domingos,Preços melhores,Opções de lazer próximas'";
					}


					// Same 9/11 versus 2/11 split.
					int resp21 = r.nextInt(11);
					String resposta21 = "";
					if (resp21 <= 8){
						resposta21 = "'É vantajoso'";
					}
					else if (resp21 > 8){
						resposta21 = "'Não sei'";
					}


					// 0-5 gives 6/11 yes and 6-10 gives 5/11 no; question 23 uses the same split.
					int resp22 = r.nextInt(11);
					String resposta22 = "";
					if (resp22 <= 5){
						resposta22 = "'Sim'";
					}
					else if (resp22 > 5){
						resposta22 = "'Não'";
					}


					int resp23 = r.nextInt(11);
					String resposta23 = "";
					if (resp23 <= 5){
						resposta23 = "'Sim'";
					}
					else if (resp23 > 5){
						resposta23 = "'Não'";
					}

					// Only 10 gives no, so 10/11 of lines answer yes.
					int resp24 = r.nextInt(11);
					String resposta24 = "";
					if (resp24 <= 9){
						resposta24 = "'Sim'";
					}
					else if (resp24 > 9){
						resposta24 = "'Não'";
					}

					// Every field, including the last, is followed by a semicolon, so each line
					// ends with a separator before the line break.
					e.write(resposta1+";"+resposta2+";"+resposta3+";"+
							resposta4+";"+resposta5+";"+resposta6+";"+resposta7+";"+resposta8+
							";"+resposta9+";"+resposta10+";"+resposta11+";"+resposta12+";"+
							resposta13+";"+resposta14+";"+resposta15+";"+resposta16+";"+resposta17+
							";"+resposta18+";"+resposta19+";"+resposta20+";"+resposta21+";"+
							resposta22+";"+resposta23+";"+resposta24+";");
					// Uses the platform line separator, so the file's line endings depend on the
					// operating system.
					e.newLine();

				}
				// Closing the buffered writer flushes the buffered lines into the file; without it
				// the data could be lost.
				e.close();
				f.close();
				System.out.println("PROCESSO FINALIZADO");
			}
			catch (Exception ex){
				// Any failure while opening or writing the chosen file ends generation and reports
				// it in a dialog instead of printing a trace.
				JOptionPane.showMessageDialog(null, "Houve um erro ao salvar o arquivo. \nOs dados não foram salvos.", "erro", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
